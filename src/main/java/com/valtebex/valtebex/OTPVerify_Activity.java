/*
 * Checks a one-time code passed in by the previous screen against what the user types, and moves
 * on to registration when they match. onCreate reads the intent extras and binds the views. Verify
 * compares the trimmed input with strOTP, ignoring case, and passes the login mode and active flag
 * on to Regiser_Activity. Resend builds a URL from the mobile number and store id and runs
 * loginGetOTP, which replaces strOTP from the response and reports through flag.
 */
package com.valtebex.valtebex;

import Healper.ServiceHandler;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import utility.Utility;

public class OTPVerify_Activity extends Base_Activity {

    EditText edt_txt_otp;
    TextView txt_btn_verify, txt_btn_resend;
    ProgressDialog pDialog;
    ImageView img_backOTP;
    /**
     * These defaults are replaced in onCreate by getStringExtra, which returns null for any key
     * missing from the intent.
     */
    String strLoginMode = "0";
    String strIsActiveMode = "null";
    String strOTP = "No Otp";
    String strStoreId = "";
    String strMobileNo = "";
    ServiceHandler serviceHandler;
    String url;
    /**
     * Written in doInBackground and read in onPostExecute; 1 means a new code arrived.
     */
    int flag = 0;
    AsyncTask<Void, Void, Void> task;
    String jsonresponse;
    JSONObject jArray_cat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        serviceHandler = new ServiceHandler();

        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            /* make status bar transparent */
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            /* make status bar draw your color */
            window.setStatusBarColor(getResources().getColor(R.color.app));
        }

        try {
            Intent intent = getIntent();
            strLoginMode = intent.getStringExtra("LoginMode");
            strIsActiveMode = intent.getStringExtra("isActive");
            strOTP = intent.getStringExtra("OTPDATA");
            strMobileNo = intent.getStringExtra("mobileno");
            strStoreId = intent.getStringExtra("storeid");

        } catch (Exception e) {
            e.printStackTrace();
        }

        edt_txt_otp = (EditText) findViewById(R.id.edt_put_otp);
        img_backOTP = (ImageView) findViewById(R.id.img_back_otp);
        txt_btn_verify = (TextView) findViewById(R.id.txt_verify_otp);
        txt_btn_resend = (TextView) findViewById(R.id.txt_resend_otp);

        // The hint is rendered as HTML: the label in gray followed by a small red asterisk.
        edt_txt_otp.setHint(Html.fromHtml("<font color=#999999>" + getResources().getString(R.string.enter_otp) + "</font>" + "<font color=#DC2D34><small> *</small></font>"));

        img_backOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent loginIntent = new Intent(getApplicationContext(), Login_Activity.class);
                startActivity(loginIntent);
                finish();
            }
        });

        txt_btn_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!isempty_edittext(edt_txt_otp)) {

                    // A stored "4821" matches an input of " 4821 ", because the input is trimmed
                    // before the case-insensitive compare.
                    if (strOTP.equalsIgnoreCase(edt_txt_otp.getText().toString().trim())) {

                        Intent regIntent = new Intent(getApplicationContext(), Regiser_Activity.class);
                        regIntent.putExtra("LoginMode", strLoginMode);
                        regIntent.putExtra("isActive", strIsActiveMode);
                        startActivity(regIntent);
                        finish();
                    } else {
                        toast("Invalid verification code.");
                    }
                } else {
                    toast("Please input OTP.");
                }
            }
        });

        txt_btn_resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isNetworkAvailable()) {
                    // The URL is the base API from Utility.getAPI plus the service path, the
                    // mobile number and the store id; spaces in it are encoded later, in the
                    // background thread.
                    url = Utility.getAPI(1, OTPVerify_Activity.this) + "appsarapost.svc/GetUserRegDetail/" + strMobileNo + "/" + strStoreId;
                    task = new loginGetOTP().execute();
                } else {
                    toast(getString(R.string.nointernet));
                }
            }
        });

    }

    @Override
    protected boolean isempty_edittext(EditText edt) {
        if (edt.getText().length() == 0 && edt.getText().toString().equalsIgnoreCase("")) {
            return true;
        } else {
            return false;
        }

    }

    private class loginGetOTP extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            // Only spaces are percent-encoded before the request; other characters are sent as
            // they are.
            url = url.replaceAll(" ", "%20");
            jsonresponse = serviceHandler.makeServiceCall(url, 1);

            // When "success" is "true", the returned code replaces strOTP and flag becomes 1; a
            // null response or a JSON parse error sets flag to 0.
            if (jsonresponse != null)
                try {

                    final JSONObject jobj = new JSONObject(jsonresponse);
                    if (jobj.getString("success").equalsIgnoreCase("true")) {
                        strOTP = jobj.getString("Otp");
                        flag = 1;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    flag = 0;

                }
            else

            {
                flag = 0;
            }

            return null;
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            // The dialog cannot be cancelled and stays up until onPostExecute dismisses it.
            pDialog = new ProgressDialog(OTPVerify_Activity.this);

            pDialog.setMessage(getString(R.string.plzwait));
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);

            pDialog.dismiss();

            // Only a successful resend shows a message; a failed one closes the dialog without any
            // notice.
            if (flag == 1) {
                toast("OTP sent Successfully.");
            }

        }
    }
}
