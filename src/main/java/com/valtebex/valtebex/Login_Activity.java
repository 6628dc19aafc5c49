/*
 * Implements a login screen that takes a mobile or store number and an id, asks a web service for
 * the matching user and app settings, caches the reply in ApplicationPreferences, and then opens
 * either a registration screen or an OTP verification screen. The click handler on txt_login
 * checks the fields, builds the request address into the shared url field and starts the login
 * AsyncTask, so url must be set before execute() is called. The task's background step parses the
 * reply into the activity fields flag, isActiveMode, login_mode and strOTP. onPostExecute then
 * reads those fields on the UI thread to pick the next screen.
 */
package com.valtebex.valtebex;

import Healper.ApplicationPreferences;
import Healper.ServiceHandler;

import android.app.ProgressDialog;
import android.content.Intent;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import utility.Utility;

/**
 * toast and isNetworkAvailable are inherited, and isempty_edittext overrides a method of
 * Base_Activity, so the validation here replaces the shared version for this screen only.
 */
public class Login_Activity extends Base_Activity {
    EditText edt_email_l, edt_psw, edt_id;
    JSONObject jArray_cat;
    AsyncTask<Void, Void, Void> task;
    /**
     * Written by the click handler on the UI thread, then read and overwritten with its
     * space-encoded form inside doInBackground.
     */
    String url;
    /**
     * Set to 1 only when the reply says success and every later parse step also completes; any
     * JSONException or a null reply leaves it 0. onPostExecute reads it to choose between its two
     * branches.
     */
    int flag = 0;
    public static String dbname = "appsarapost";
    ServiceHandler sh;
    ProgressDialog pDialog;
    TextView txt_login_title;
    LinearLayout main_lin_login, lin_login_db_id, lin_gen_psw, lin_login_spinner;
    String jsonresponse;
    /**
     * These three keep whatever an earlier attempt wrote, because nothing resets them before a new
     * request. "No Otp" is the marker onPostExecute compares, ignoring case, to decide that no OTP
     * step is needed.
     */
    String login_mode = "0";
    String isActiveMode = "null";
    String strOTP = "No Otp";
    TextView txt_login;
    LocationManager service;
    boolean isGPSEnabled = false;
    Spinner txt_spinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // setStatusBarColor exists only from API 21. The status bar takes the color only when the
        // window draws system bar backgrounds and is not translucent, so both flag changes are
        // needed.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = Login_Activity.this.getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.app));

        }
        sh = new ServiceHandler();
        edt_email_l = (EditText) findViewById(R.id.edt_email_l);
        edt_id = (EditText) findViewById(R.id.edt_id);

        edt_psw = (EditText) findViewById(R.id.edt_psw);
        main_lin_login = (LinearLayout) findViewById(R.id.main_lin_login);
        lin_login_spinner = (LinearLayout) findViewById(R.id.login_spinner);

        lin_login_db_id = (LinearLayout) findViewById(R.id.login_db_id);
        lin_gen_psw = (LinearLayout) findViewById(R.id.lin_gen_psw);
        txt_login_title = (TextView) findViewById(R.id.txt_login_title);
        txt_login = (TextView) findViewById(R.id.txt_login);
        txt_spinner = (Spinner) findViewById(R.id.spinner_id);
        // Each hint shows the label in grey followed by a small red asterisk, built as HTML and
        // rendered by Html.fromHtml.
        edt_email_l.setHint(Html.fromHtml("<font color=" + "#999999" + ">" + getResources().getString(R.string.store_no) + "</font>" + "<font color=" + "#DC2D34" + "><small> *</small></font>"));
        edt_id.setHint(Html.fromHtml("<font color=" + "#999999" + ">" + getResources().getString(R.string.id) + "</font>" + "<font color=" + "#DC2D34" + "><small> *</small></font>"));
        edt_psw.setHint(Html.fromHtml("<font color=" + "#999999" + ">" + getResources().getString(R.string.psw) + "</font>" + "<font color=" + "#DC2D34" + "><small> *</small></font>"));

        // Starts the id field with a preset value, so a user who fills only the number can already
        // pass the non-empty checks in onClick.
        edt_id.setText("Appsara_1069");

        final String id_array[] = {"Appsara_1002", "appsaramainatp", "Appsara_1005", "Appsara_1006", "Appsara_1007", "Appsara_1010", "Appsara_1011", "Appsara_1012", "Appsara_1013", "Appsara_1014", "Appsara_1015",
                "Appsara_1016", "Appsara_1017", "Appsara_1018", "Appsara_1019", "Appsara_1020", "Appsara_1021", "Appsara_1022", "Appsara_1023", "Appsara_1024", "Appsara_1025", "Appsara_1026", "Appsara_1027", "Appsara_1028", "Appsara_1029", "Appsara_1030",
                "Appsara_1031", "Appsara_1032", "Appsara_1033", "Appsara_1034", "Appsara_1035", "Appsara_1036", "Appsara_1037", "Appsara_1038", "Appsara_1039", "Appsara_1040", "Appsara_1041", "Appsara_1042", "Appsara_1043", "Appsara_1044", "Appsara_1045", "Appsara_1046", "Appsara_1047", "Appsara_1048", "Appsara_1049", "Appsara_1050", "Appsara_1051", "Appsara_1052", "Appsara_1053", "Appsara_1054", "Appsara_1055", "Appsara_1056", "Appsara_1057", "Appsara_1058", "Appsara_1059", "Appsara_1060", "Appsara_1061", "Appsara_1062", "Appsara_1063", "Appsara_1064", "Appsara_1065", "Appsara_1066", "Appsara_1067", "Appsara_1068", "Appsara_1069", "Appsara_1070", "AppsaraZicol"};
        // A raw ArrayAdapter over the fixed id list, with the platform's simple spinner layouts
        // for the closed and open views.
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, id_array);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // All three optional rows start hidden. lin_gen_psw being GONE is what routes a filled
        // form into the first branch of onClick.
        lin_login_spinner.setVisibility(View.GONE);
        lin_login_db_id.setVisibility(View.GONE);
        lin_gen_psw.setVisibility(View.GONE);
        txt_spinner.setAdapter(adapter);
        txt_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Picking an entry overwrites whatever is typed in the id field, so the spinner
                // and the text field always refer to the same id after a selection.
                edt_id.setText(txt_spinner.getItemAtPosition(position).toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The platform's ANDROID_ID is saved under "device_id" each time the screen is created,
        // before any login attempt.
        String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        ApplicationPreferences.setValue("device_id", android_id, Login_Activity.this);
        txt_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the password row is GONE, as onCreate leaves it, any form with both number
                // and id filled ends here and the password is never checked. The later branches
                // run only when that row is visible.
                if (!isempty_edittext(edt_email_l) && !isempty_edittext(edt_id) && lin_gen_psw.getVisibility() == View.GONE) {
                    if (isNetworkAvailable()) {
                        // The number is trimmed but the id is not. Spaces left in either are
                        // turned into %20 later in doInBackground.
                        url = Utility.getAPI(1, Login_Activity.this) + "appsarapost.svc/GetUserRegDetail/" + edt_email_l.getText().toString().trim() + '/' + edt_id.getText().toString();
                        task = new login().execute();
                    } else {
                        toast(getString(R.string.nointernet));
                    }
                } else if (!isempty_edittext(edt_email_l) && !isempty_edittext(edt_id) && !isempty_edittext(edt_psw)) {
                    if (isNetworkAvailable()) {
                        if (edt_id.getText().toString().toLowerCase(Locale.getDefault()).contains("appsara_")) {
                            // the password for "appsara_" ids is derived from the numeric suffix of the id
                            String[] dbarr = edt_id.getText().toString().toLowerCase(Locale.getDefault()).split("_");
                            // dbarr[1] is the text between the first and second underscore. Both
                            // it and the typed password go through Integer.parseInt, so each must
                            // be a plain decimal integer or a NumberFormatException is thrown. The
                            // computed int must equal the password exactly.
                            int result = (Integer.parseInt(dbarr[1]) * 123) - 96451;
                            if (result == Integer.parseInt(edt_psw.getText().toString())) {
                                url = Utility.getAPI(1, Login_Activity.this) + "appsarapost.svc/GetUserRegDetail/" + edt_email_l.getText().toString().trim() + '/' + edt_id.getText().toString();
                                task = new login().execute();
                            } else {
                                toast("Invalid Pasword...");
                            }
                        } else {
                            if (isNetworkAvailable()) {
                                url = Utility.getAPI(1, Login_Activity.this) + "appsarapost.svc/GetUserRegDetail/" + edt_email_l.getText().toString().trim() + '/' + edt_id.getText().toString();
                                task = new login().execute();
                            } else {
                                toast(getString(R.string.nointernet));
                            }
                        }
                    } else {
                        toast(getString(R.string.nointernet));
                    }
                } else if (!isempty_edittext(edt_email_l) && !isempty_edittext(edt_id) && !edt_id.getText().toString().toLowerCase(Locale.getDefault()).contains("appsara_")) {
                    if (isNetworkAvailable()) {
                        url = Utility.getAPI(1, Login_Activity.this) + "appsarapost.svc/GetUserRegDetail/" + edt_email_l.getText().toString().trim() + '/' + edt_id.getText().toString();
                        task = new login().execute();
                    } else {
                        toast(getString(R.string.nointernet));
                    }
                } else {
                    // Only the first empty field is reported. A filled form with a prefixed id and
                    // an empty password reaches the last check and shows the password message.
                    if (isempty_edittext(edt_email_l)) {
                        toast(getString(R.string.entervalimobile));
                    } else if (isempty_edittext(edt_id)) {
                        toast(getString(R.string.entervaliid));
                    } else if (isempty_edittext(edt_psw)) {
                        toast("Please enter password");
                    }
                }
            }
        });
    }

    /**
     * Length is checked first, so only 10 or 11 characters are passed to the platform PHONE
     * pattern. A null or any other length returns false without matching.
     */
    public final static boolean isValidPhoneNumber(CharSequence target) {
        if (target == null || target.length() < 10 || target.length() > 11) {
            return false;
        } else {
            return android.util.Patterns.PHONE.matcher(target).matches();
        }
    }

    @Override
    protected boolean isempty_edittext(EditText edt) {
        // Only zero length counts as empty, so a field holding just spaces counts as filled. The
        // second condition is always true when the first one is.
        boolean flag = false;
        if ((edt.getText().length() == 0) && (edt.getText().toString().equalsIgnoreCase(""))) {

            flag = true;
        } else {

            flag = false;
        }


        return flag;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Runs one request per execute(): onPreExecute shows a blocking dialog, doInBackground does
     * the network call and parsing off the UI thread, and onPostExecute dismisses the dialog and
     * navigates. Its results are passed back through activity fields, not through the Void return.
     */
    private class login extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            // Not cancelable, so the screen stays blocked until onPostExecute dismisses it.
            pDialog = new ProgressDialog(Login_Activity.this);
            pDialog.setMessage(getString(R.string.plzwait));
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // replaceAll treats its first argument as a regex, and a single space matches
            // literally, so every space becomes %20.
            url = url.replaceAll(" ", "%20");

            // A null response skips all parsing and is handled as a failed login.
            jsonresponse = sh.makeServiceCall(url, 1);

            if (jsonresponse != null) {

                try {
                    JSONObject jobj = new JSONObject(jsonresponse);

                    // "success" is compared as a string, ignoring case, so both a JSON boolean
                    // true and the text "True" pass.
                    if (jobj.getString("success").equalsIgnoreCase("true")) {
                        jArray_cat = jobj.getJSONObject("User");

                        // org.json's getString turns a JSON null into the text "null", so this
                        // comparison stores an empty string for missing values. The same pattern
                        // repeats for each user field below, and a missing key throws
                        // JSONException.
                        if (jArray_cat.getString("user_full_name").equalsIgnoreCase("null")) {
                            ApplicationPreferences.setValue("user_full_name", "", Login_Activity.this);
                        } else {
                            ApplicationPreferences.setValue("user_full_name", jArray_cat.getString("user_full_name"), Login_Activity.this);
                        }
                        ApplicationPreferences.setValue("User_id", jArray_cat.getString("uid"), Login_Activity.this);
                        if (jArray_cat.getString("user_email").equalsIgnoreCase("null")) {
                            ApplicationPreferences.setValue("user_email", "", Login_Activity.this);
                        } else {
                            ApplicationPreferences.setValue("user_email", jArray_cat.getString("user_email"), Login_Activity.this);
                        }
                        if (jArray_cat.getString("user_name").equalsIgnoreCase("null")) {
                            ApplicationPreferences.setValue("user_name", "", Login_Activity.this);
                        } else {
                            ApplicationPreferences.setValue("user_name", jArray_cat.getString("user_name"), Login_Activity.this);
                        }
                        if (jArray_cat.getString("user_mobile").equalsIgnoreCase("null")) {
                            ApplicationPreferences.setValue("user_mobile", "", Login_Activity.this);
                        } else {
                            ApplicationPreferences.setValue("user_mobile", jArray_cat.getString("user_mobile"), Login_Activity.this);
                        }
                        if (jArray_cat.getString("UserImage").equalsIgnoreCase("null")) {
                            ApplicationPreferences.setValue("UserImage", "", Login_Activity.this);
                        } else {
                            ApplicationPreferences.setValue("UserImage", jArray_cat.getString("UserImage"), Login_Activity.this);
                        }
                        if (jArray_cat.getString("user_pass").equalsIgnoreCase("null")) {
                            ApplicationPreferences.setValue("user_pass", "", Login_Activity.this);
                        } else {
                            ApplicationPreferences.setValue("user_pass", jArray_cat.getString("user_pass"), Login_Activity.this);
                        }
                        if (jArray_cat.getString("UserImage").equalsIgnoreCase("null")) {
                            ApplicationPreferences.setValue("UserImage", "", Login_Activity.this);
                        } else {
                            ApplicationPreferences.setValue("UserImage", jArray_cat.getString("UserImage"), Login_Activity.this);
                        }
                        // The reply key user_type_id is stored under the different preference key
                        // "userType_id".
                        if (jArray_cat.getString("user_type_id").equalsIgnoreCase("null")) {
                            ApplicationPreferences.setValue("userType_id", "", Login_Activity.this);
                        } else {
                            ApplicationPreferences.setValue("userType_id", jArray_cat.getString("user_type_id"), Login_Activity.this);
                        }
                        // When the server sends null, isActiveMode keeps its earlier value, which
                        // is "null" on the first attempt.
                        if (!jArray_cat.getString("is_active").equals("null")) {
                            isActiveMode = jArray_cat.getString("is_active");
                        }
                        // flag becomes 1 before the settings are read. A JSONException in any
                        // later step resets it to 0 in the catch, so a successful user lookup with
                        // a short or bad Appsetting array still counts as a failure.
                        flag = 1;
                    } else {
                        // Parsing continues after a failure, so login_mode, the branding values
                        // and strOTP are still updated, and onPostExecute's failure branch relies
                        // on them.
                        flag = 0;
                    }
                    // Settings are found by array position, not by name. Entry 4 is required, and
                    // an array of four or fewer entries throws here.
                    JSONObject jobj_app_set4 = jobj.getJSONArray("Appsetting").getJSONObject(4);
                    login_mode = jobj_app_set4.getString("app_value");
                    // Each optional setting at positions 7 to 10 is read only if the array reaches
                    // it. Otherwise its preference is set to an empty string, so an earlier stored
                    // value never survives.
                    if (jobj.getJSONArray("Appsetting").length() > 7) {
                        JSONObject jobj_app_set7 = jobj.getJSONArray("Appsetting").getJSONObject(7);
                        if (jobj_app_set7.getString("app_value").equalsIgnoreCase("null")) {
                            ApplicationPreferences.setValue("Branding_Text", "", Login_Activity.this);
                        } else {
                            ApplicationPreferences.setValue("Branding_Text", jobj_app_set7.getString("app_value"), Login_Activity.this);
                        }
                    } else {
                        ApplicationPreferences.setValue("Branding_Text", "", Login_Activity.this);
                    }

                    if (jobj.getJSONArray("Appsetting").length() > 8) {
                        JSONObject jobj_app_set8 = jobj.getJSONArray("Appsetting").getJSONObject(8);
                        if (jobj_app_set8.getString("app_value").equalsIgnoreCase("null")) {
                            ApplicationPreferences.setValue("Branding_Logo", "", Login_Activity.this);
                        } else {
                            ApplicationPreferences.setValue("Branding_Logo", jobj_app_set8.getString("app_value"), Login_Activity.this);
                        }
                    } else {
                        ApplicationPreferences.setValue("Branding_Logo", "", Login_Activity.this);
                    }


                    if (jobj.getJSONArray("Appsetting").length() > 9) {
                        JSONObject jobj_app_set9 = jobj.getJSONArray("Appsetting").getJSONObject(9);
                        if (jobj_app_set9.getString("app_value").equalsIgnoreCase("null")) {
                            ApplicationPreferences.setValue("Branding_Url", "", Login_Activity.this);
                        } else {
                            ApplicationPreferences.setValue("Branding_Url", jobj_app_set9.getString("app_value"), Login_Activity.this);
                        }
                    } else {
                        ApplicationPreferences.setValue("Branding_Url", "", Login_Activity.this);
                    }


                    if (jobj.getJSONArray("Appsetting").length() > 10) {
                        JSONObject jobj_app_set10 = jobj.getJSONArray("Appsetting").getJSONObject(10);
                        if (jobj_app_set10.getString("app_value").equalsIgnoreCase("null")) {
                            ApplicationPreferences.setValue("copy_right", "", Login_Activity.this);
                        } else {
                            ApplicationPreferences.setValue("copy_right", jobj_app_set10.getString("app_value"), Login_Activity.this);
                        }
                    } else {
                        ApplicationPreferences.setValue("copy_right", "", Login_Activity.this);
                    }

                    if (jobj.getJSONArray("Appsetting").length() > 12) {
                        JSONObject jobj_app_set13 = jobj.getJSONArray("Appsetting").getJSONObject(13);
                        if (jobj_app_set13.getString("app_value").equalsIgnoreCase("null")) {
                            ApplicationPreferences.setValue("textfont", "", Login_Activity.this);
                        } else {
                            ApplicationPreferences.setValue("textfont", jobj_app_set13.getString("app_value"), Login_Activity.this);
                        }
                    } else {
                        ApplicationPreferences.setValue("textfont", "", Login_Activity.this);
                    }

                    // Position 12 holds the background value, read when the array has at least 13
                    // entries.
                    if (jobj.getJSONArray("Appsetting").length() > 11) {
                        JSONObject jobj_app_set12 = jobj.getJSONArray("Appsetting").getJSONObject(12);
                        if (jobj_app_set12.getString("app_value").equalsIgnoreCase("null")) {
                            ApplicationPreferences.setValue("background", "",Login_Activity.this);
                        } else {
                            ApplicationPreferences.setValue("background", jobj_app_set12.getString("app_value"),Login_Activity.this);
                        }
                    } else {
                        ApplicationPreferences.setValue("background", "",Login_Activity.this);
                    }

                    // cart_show defaults to the text "0", not an empty string, both when the entry
                    // is absent and when its value is null.
                    if (jobj.getJSONArray("Appsetting").length() > 17) {
                        JSONObject jobj_app_set17 = jobj.getJSONArray("Appsetting").getJSONObject(17);
                        if (jobj_app_set17.getString("app_value").equalsIgnoreCase("null")) {
                            ApplicationPreferences.setValue("cart_show", "0",Login_Activity.this);
                        } else {
                            ApplicationPreferences.setValue("cart_show", jobj_app_set17.getString("app_value"),Login_Activity.this);
                        }
                    } else {
                        ApplicationPreferences.setValue("cart_show", "0",Login_Activity.this);
                    }

                    // Read last and required: a reply without "Otp" throws, which resets flag to 0
                    // and leaves strOTP at its previous value.
                    strOTP = jobj.getString("Otp");
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Any parse error, even after the user fields were saved, ends as a failed
                    // login. The preferences already written are kept.
                    flag = 0;
                }
            } else {
                // login_mode and isActiveMode are left untouched here, so with a fresh screen they
                // stay "0" and "null".
                flag = 0;


            }


            return null;

        }


        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);
            // Dismissed before any branch, so the dialog closes on every outcome.
            pDialog.dismiss();

            if (flag == 1) {
                // The three alternatives reduce to: isActiveMode is exactly "true" and login_mode
                // is "0", "1" or "2". For example, an active user with login mode "3" gets the
                // refusal toast.
                if ((isActiveMode.equals("true") && login_mode.equals("0")) || (login_mode.equals("1") && isActiveMode.equals("true")) || (login_mode.equals("2") && isActiveMode.equals("true"))) {
                    // The typed number and id are saved as "id" and "db_name" only once the check
                    // passes, so a refused user leaves both unchanged.
                    ApplicationPreferences.setValue("id", edt_email_l.getText().toString(), Login_Activity.this);
                    ApplicationPreferences.setValue("db_name", edt_id.getText().toString(), Login_Activity.this);
                    // strOTP still equal to the "No Otp" marker, in any case, means the reply
                    // carried no code, so the user goes straight to registration. Any other value
                    // is passed on for verification along with the number and id.
                    if (strOTP.equalsIgnoreCase("No Otp")) {
                        Intent i = new Intent(getApplicationContext(), Regiser_Activity.class);
                        i.putExtra("LoginMode", login_mode);
                        i.putExtra("isActive", isActiveMode);
                        startActivity(i);
                        // finish() removes this screen from the back stack, so Back from the next
                        // screen does not return here.
                        finish();
                    } else {
                        Intent i = new Intent(getApplicationContext(), OTPVerify_Activity.class);
                        i.putExtra("LoginMode", login_mode);
                        i.putExtra("isActive", isActiveMode);
                        i.putExtra("OTPDATA", strOTP);
                        i.putExtra("mobileno", edt_email_l.getText().toString());
                        i.putExtra("storeid", edt_id.getText().toString());
                        startActivity(i);
                        finish();
                    }
                } else {
                    toast("Not authorised to use app.");
                }
            } else {
                // Because login_mode cannot be both "0" and "2", this reduces to login_mode "0"
                // with isActiveMode "false". For example, a null reply on a fresh screen leaves
                // "0" and "null", so it skips this toast and goes to the branch below.
                if (login_mode.equals("0") && (login_mode.equals("2") || isActiveMode.equals("false"))) {
                    toast("You are not authorised to use app.");
                } else {
                    // A failed lookup clears the cached user fields, then saves the typed number
                    // and id and navigates just as the success path does. With a null reply strOTP
                    // is still "No Otp", so the registration screen opens.
                    ApplicationPreferences.setValue("user_full_name", "", Login_Activity.this);
                    ApplicationPreferences.setValue("User_id", "", Login_Activity.this);
                    ApplicationPreferences.setValue("user_email", "", Login_Activity.this);
                    ApplicationPreferences.setValue("user_name", "", Login_Activity.this);
                    ApplicationPreferences.setValue("user_mobile", "", Login_Activity.this);
                    ApplicationPreferences.setValue("UserImage", "", Login_Activity.this);
                    ApplicationPreferences.setValue("user_pass", "", Login_Activity.this);
                    ApplicationPreferences.setValue("UserImage", "", Login_Activity.this);
                    ApplicationPreferences.setValue("id", edt_email_l.getText().toString(), Login_Activity.this);
                    ApplicationPreferences.setValue("db_name", edt_id.getText().toString(), Login_Activity.this);
                    if (strOTP.equalsIgnoreCase("No Otp")) {
                        Intent i = new Intent(getApplicationContext(), Regiser_Activity.class);
                        i.putExtra("LoginMode", login_mode);
                        i.putExtra("isActive", isActiveMode);
                        startActivity(i);
                        finish();
                    } else {
                        Intent i = new Intent(getApplicationContext(), OTPVerify_Activity.class);
                        i.putExtra("LoginMode", login_mode);
                        i.putExtra("isActive", isActiveMode);
                        i.putExtra("OTPDATA", strOTP);
                        i.putExtra("mobileno", edt_email_l.getText().toString());
                        i.putExtra("storeid", edt_id.getText().toString());
                        startActivity(i);
                        finish();
                    }
                }
            }

        }
    }
}
