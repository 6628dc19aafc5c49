/*
 * Static getter and setter pairs that each store one value under a fixed key in the app's default
 * shared preferences: login and register status, device id, user id, names, mobile, OTP, email,
 * password, an intro flag, and screen height and width. Every call looks up the default
 * preferences again from the given Context, so no state is kept in this class. Setters write with
 * commit, which finishes on the calling thread before returning. The default preferences file is
 * separate from the "MyPreference" file PrefManager uses, so values written here are not visible
 * there.
 */
package utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharePrefranc {


    // UserLoginStatus
    public static void setUserLoginStatusToPref(Context mContext, String uid) {
        // Default shared preferences are keyed to the app package, so any Context from the same
        // app reaches the same file.
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor edit = pref.edit();
        // Stored under "login_status", a different key from "uid", even though the parameter here
        // is named uid.
        edit.putString("login_status", uid);
        // commit writes to disk synchronously, so a following getter on any thread sees the new
        // value.
        edit.commit();
    }

    public static String getUserLoginStatusFromPref(Context mContext) {
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        // An empty string comes back both when nothing was stored and when an empty string was
        // stored; callers cannot tell these apart.
        return pref.getString("login_status", "");
    }

    // RegisterStatus
    public static void setRegisterStatusToPref(Context mContext, String srt) {
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor edit = pref.edit();
        // The register status is free text; this class puts no limit on which strings count as
        // valid.
        edit.putString("register_status", srt);
        edit.commit();
    }

    public static String getRegisterStatusFromPref(Context mContext) {
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        return pref.getString("register_status", "");
    }

    // DevicesId
    public static void setDevicesIdToPref(Context mContext, String did) {
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor edit = pref.edit();
        // Saved under the short key "did"; the getter must use the same key or it falls back to
        // "".
        edit.putString("did", did);
        edit.commit();
    }

    public static String getDevicesIdFromPref(Context mContext) {
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        return pref.getString("did", "");
    }

    // User Id
    public static void setUserIdToPref(Context mContext, String uid) {
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor edit = pref.edit();
        // "uid" holds the user id and is read back by getUserIdFromPref with an empty-string
        // default.
        edit.putString("uid", uid);
        edit.commit();
    }

    public static String getUserIdFromPref(Context mContext) {
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        return pref.getString("uid", "");
    }

    // User Lname
    public static void setUserLnameToPref(Context mContext, String userLname) {
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor edit = pref.edit();
        // Last and first name use separate keys, "userLname" and "userFname", so setting one
        // leaves the other unchanged.
        edit.putString("userLname", userLname);
        edit.commit();
    }

    public static String getUserLnameFromPref(Context mContext) {
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        return pref.getString("userLname", "");
    }

    // User Fname
    public static void setUserFnameToPref(Context mContext, String userFname) {
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString("userFname", userFname);
        edit.commit();
    }

    public static String getUserFnameFromPref(Context mContext) {
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        return pref.getString("userFname", "");
    }

    // Mobile
    public static void setMobileToPref(Context mContext, String mobile) {
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor edit = pref.edit();
        // The mobile number is kept as a string, so leading zeros or a plus sign are preserved.
        edit.putString("mobile", mobile);
        edit.commit();
    }

    public static String getMobileFromPref(Context mContext) {
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        return pref.getString("mobile", "");
    }

    // OTP

    public static void setOTPToPref(Context mContext, String otp) {
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor edit = pref.edit();
        // The OTP is stored as given, and a later call replaces the earlier value under the same
        // key.
        edit.putString("otp", otp);
        edit.commit();
    }

    public static String getOTPFromPref(Context mContext) {
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        return pref.getString("otp", "");
    }

    // Email

    public static void setUserEmailToPref(Context mContext, String userEmail) {
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString("userEmail", userEmail);
        edit.commit();
    }

    public static String getUserEmailFromPref(Context mContext) {
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        return pref.getString("userEmail", "");
    }

    // Password

    public static void setUserPasswordToPref(Context mContext, String userEmail) {
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor edit = pref.edit();
        // The parameter is named userEmail, but its value is saved under "userPassword", not under
        // the email key.
        edit.putString("userPassword", userEmail);
        edit.commit();
    }

    public static String getUserPasswordFromPref(Context mContext) {
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        return pref.getString("userPassword", "");
    }

    // Intro

    public static void setIntroToPref(Context mContext, String userEmail) {
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor edit = pref.edit();
        // The intro marker is a string, not a boolean, so callers must compare against the exact
        // text they stored.
        edit.putString("Intro", userEmail);
        edit.commit();
    }

    public static String getIntroFromPref(Context mContext) {
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        return pref.getString("Intro", "");
    }

    // Height
    public static void setDevicesHeightToPref(Context mContext, int height) {
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor edit = pref.edit();
        // Height is stored with putInt; reading this key with getString instead would throw
        // ClassCastException.
        edit.putInt("Height", height);
        edit.commit();
    }

    public static int getDevicesHeightFromPref(Context mContext) {
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        // Returns 0 when no height was stored, so 0 also stands for "not yet recorded".
        return pref.getInt("Height", 0);
    }

    // Width
    public static void setDevicesWidthToPref(Context mContext, int width) {
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor edit = pref.edit();
        edit.putInt("Width", width);
        edit.commit();
    }

    public static int getDevicesWidthFromPref(Context mContext) {
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        // Width follows the same rule as height: an int key whose default is 0.
        return pref.getInt("Width", 0);
    }

}
