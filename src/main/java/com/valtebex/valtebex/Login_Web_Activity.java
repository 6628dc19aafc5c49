/*
 * Signs a user in from an email and password form: a click builds a GET-style URL with both values
 * in its path and starts the nested login task. The task shows a blocking dialog, calls the
 * service off the UI thread and reads user_id values from the response's "Form" → "qt" arrays. The
 * result is kept in the shared flag field. If flag is 1, onPostExecute writes login state to
 * preferences and opens the home screen; otherwise it shows a retry toast. The click handler must
 * set url before the task runs, because doInBackground reads that field.
 */
package com.valtebex.valtebex;

import Healper.ApplicationPreferences;
import Healper.ServiceHandler;

import android.app.ProgressDialog;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utility.Utility;

public class Login_Web_Activity extends Base_Activity {
    EditText web_edt_emailid, web_edt_psw;
    TextView web_btn_login;
    String url, jsonresponse;
    LinearLayout main_lin_login;
    /**
     * Static value copied into the "db_name" preference after a successful login.
     */
    public static String dbname = "shop.example/ocart2";
    LinearLayout lin_login_db_id, lin_login_spinner;
    /**
     * Written in doInBackground and read in onPostExecute; 1 means a non-"0" user_id was accepted,
     * and 0 covers every failure path.
     */
    int flag = 0;
    ServiceHandler sh;
    ProgressDialog pDialog;
    Spinner txt_spinner;
    JSONObject jArray_cat;
    AsyncTask<Void, Void, Void> task;
    LocationManager service;
    boolean isGPSEnabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_web);
        // setStatusBarColor exists only from API 21, so older devices keep the theme's status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.app));
        }

        sh = new ServiceHandler();
        web_edt_emailid = (EditText) findViewById(R.id.web_edt_emailid);
        web_edt_psw = (EditText) findViewById(R.id.web_edt_psw);
        web_btn_login = (TextView) findViewById(R.id.web_btn_login);
        web_edt_emailid.setHint(Html.fromHtml("<font color="+"#999999"+">" + getResources().getString(R.string.login_email) + "</font>" + "<font color="+"#DC2D34"+"><small>"+" *" +"</small></font>"));
        web_edt_emailid.setText("demo.user@shop.example");
        web_edt_psw.setText("PASSWORD_PLACEHOLDER");
        web_edt_psw.setHint(Html.fromHtml("<font color="+"#999999"+">" + getResources().getString(R.string.pass) + "</font>" + "<font color="+"#DC2D34"+"><small>"+" *" +"</small></font>"));

        String android_id = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // Rewritten on every creation of this screen, whether or not login later succeeds.
        ApplicationPreferences.setValue("device_id", android_id, Login_Web_Activity.this);


        web_btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isempty_edittext(web_edt_emailid) && !isempty_edittext(web_edt_psw)) {
                    if (isNetworkAvailable()) {
                        url = Utility.getAPI(1,Login_Web_Activity.this) + Sub_Splash_Screen.app_method + "51000/" + "'" + Uri.encode(web_edt_emailid.getText().toString().trim()) + "'"+"/"+Uri.encode(web_edt_psw.getText().toString()) ;
                        task = new login().execute();
                    } else {
                        toast(getString(R.string.nointernet));
                    }
                } else {
                    // Only one toast is shown, email first, and the field's own label string is
                    // the message.
                    if (isempty_edittext(web_edt_emailid)) {
                        toast(getString(R.string.login_email));
                    } else if (isempty_edittext(web_edt_psw)) {
                        toast(getString(R.string.pass));
                    }
                }
            }
        });



    }

    public final static boolean isValidPhoneNumber(CharSequence target) {
        // The length check runs before the regex, so "12345" (length 5) returns false without
        // matching, and only 10 or 11 characters reach Patterns.PHONE.
        if (target == null || (target.length() < 10 || target.length() > 11)) {
            return false;
        } else {
            return Patterns.PHONE.matcher(target).matches();
        }
    }
    @Override
    protected boolean isempty_edittext(EditText edt) {
        // True only for zero-length text, because the second test follows from the first.
        // Whitespace-only input therefore counts as filled in.
        return edt.getText().length() == 0 && edt.getText().toString().equalsIgnoreCase("");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private class login extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            // Spaces are not allowed in the request path
            url = url.replaceAll(" ", "%20");
            // A null response skips parsing and leaves flag at 0.
            jsonresponse = sh.makeServiceCall(url, 1);
            if (jsonresponse != null) {
                try {
                    JSONObject jobj = new JSONObject(jsonresponse);
                    JSONArray jArray_post = jobj.getJSONArray("Form");
                    if (jArray_post.length() > 0) {
                        // Each entry overwrites flag and User_id, so the last qt entry of the last
                        // form decides the result. With Form [{qt:[{user_id:"7"}]},{qt:[]}],
                        // User_id stays "7" but the empty second qt sets flag to 0.
                        for (int i = 0; i < jArray_post.length(); i++) {
                            JSONObject json_form = jArray_post.getJSONObject(i);
                            JSONArray jArray_form_qt = json_form.getJSONArray("qt");
                            if (jArray_form_qt.length() > 0) {
                                for (int k = 0; k < jArray_form_qt.length(); k++) {
                                    JSONObject json_form_dt = jArray_form_qt.getJSONObject(k);
                                    if (!json_form_dt.getString("user_id").equals("0")) {
                                        ApplicationPreferences.setValue("User_id", json_form_dt.getString("user_id"), Login_Web_Activity.this);
                                        flag = 1;

                                    } else {
                                        // User_id is stored even when it is "0", replacing any
                                        // earlier value.
                                        ApplicationPreferences.setValue("User_id", json_form_dt.getString("user_id"), Login_Web_Activity.this);
                                        flag = 0;
                                    }
                                }
                            } else {
                                flag = 0;
                            }
                        }
                    } else {
                        flag = 0;
                    }

                } catch (JSONException e) {
                    // A missing "Form", "qt" or "user_id" key or malformed JSON lands here, but
                    // preferences written by earlier entries are kept.
                    e.printStackTrace();
                    flag = 0;
                }

            } else {
                flag = 0;
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(Login_Web_Activity.this);
            pDialog.setMessage(getString(R.string.plzwait));
            // The dialog cannot be dismissed by the user; it stays until onPostExecute runs.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            pDialog.dismiss();

            if (flag == 1) {
                // On success, the branding and customer preferences are cleared to empty strings,
                // and the login markers, db_name, AppColor and HomePageDesign are set.
                ApplicationPreferences.setValue("Branding_Text", "", Login_Web_Activity.this);
                ApplicationPreferences.setValue("Branding_Logo", "", Login_Web_Activity.this);
                ApplicationPreferences.setValue("Branding_Url", "", Login_Web_Activity.this);
                ApplicationPreferences.setValue("copy_right", "", Login_Web_Activity.this);
                ApplicationPreferences.setValue("textfont", "", Login_Web_Activity.this);
                ApplicationPreferences.setValue("background", "", Login_Web_Activity.this);
                ApplicationPreferences.setValue("CustName", "", Login_Web_Activity.this);
                ApplicationPreferences.setValue("AppColor", "#FF8300", Login_Web_Activity.this);
                ApplicationPreferences.setValue("user_name", "", Login_Web_Activity.this);
                ApplicationPreferences.setValue("login", "yes", Login_Web_Activity.this);
                ApplicationPreferences.setValue("db_name", dbname, Login_Web_Activity.this);
                ApplicationPreferences.setValue("web_login", "yes", Login_Web_Activity.this);
                ApplicationPreferences.setValue("HomePageDesign","3", Login_Web_Activity.this);

                Intent i = new Intent(getApplicationContext(), MainActivity_Dynamic_Home.class);
                // The email text is passed under the "mobileno" extra. finish() removes this
                // screen, so Back from the home screen does not return here.
                i.putExtra("mobileno", web_edt_emailid.getText().toString());
                startActivity(i);
                finish();


            } else {
                // The same message is shown for a null response, bad JSON, empty arrays or a
                // user_id of "0".
                toast("Please try again...");
            }

        }
    }
}
