package Healper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and session values (login, API address, colours, cart count, ...), kept as
 * strings in one SharedPreferences file. A missing key reads as "" unless the caller gives
 * another default, so callers can compare and split the result without a null check.
 */
public class ApplicationPreferences {

    private static final String PREF_NAME = "ApplicationPreferences";

    private static SharedPreferences getPref(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void setValue(String key, String value, Context context) {
        SharedPreferences.Editor editor = getPref(context).edit();
        editor.putString(key, value);
        // commit() writes to disk synchronously on the calling thread and returns only once that
        // is done.
        editor.commit();
    }

    public static String getValue(String key, Context context) {
        return getValue(key, "", context);
    }

    public static String getValue(String key, String defaultValue, Context context) {
        // Only strings are written here. A non-string value under the key would make getString
        // throw ClassCastException.
        return getPref(context).getString(key, defaultValue);
    }

    // Used on logout: forgets every stored value.
    public static void clearAll(Context context) {
        SharedPreferences.Editor editor = getPref(context).edit();
        editor.clear();
        editor.commit();
    }
}
