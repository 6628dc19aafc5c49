/*
 * Shows a splash screen that, with a network present, prepares the API base url, asks for runtime
 * permissions and then, after a delay, opens a home or login screen. With apptype 1 the GETAPICALL
 * task fetches the base url in the background and stores it under API_CHANGE, and its
 * onPostExecute moves on to the permission step. Otherwise the url comes from a string resource
 * and the permission step runs straight from onCreate. hasPermissions is both check and trigger:
 * once it passes it schedules the navigation Runnable, the only place the screen moves on.
 */
package com.valtebex.valtebex;

import Healper.ApplicationPreferences;
import Healper.ServiceHandler;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class Sub_Splash_Screen extends AppCompatActivity {

    /**
     * Requested together in one dialog under request code PERMISSION_ALL; hasPermissions stops at
     * the first one not granted.
     */
    String [] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_PHONE_STATE,Manifest.permission.GET_ACCOUNTS
    };
    int PERMISSION_ALL = 1;
    ServiceHandler sh;
    ProgressDialog pDialog;
    JSONObject jArray_cat;
    String jsonresponse,url;
    /**
     * Written by GETAPICALL on its background thread and read in onPostExecute: 1 means the lookup
     * reply had success true, 0 any failure.
     */
    int flag = 0;
    AsyncTask<Void, Void,Void> task;
    /**
     * Static, so the value is shared by every instance; 1 selects the remote url lookup and
     * Login_Activity, any other value the resource url and Login_Web_Activity.
     */
    public static int apptype = 1;
    public static String app_method="";
    String app_db_name = "appsaraminatp";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_splash_screen);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.app));
        }
        sh = new ServiceHandler();
        // Without a network nothing below runs, so the screen shows only the toast and never moves
        // on by itself.
        if(isNetworkAvailable()) {
            if(apptype == 1) {
                //look up the API base url for this app
                url = "https://mainapi.example/mainappsara.svc/getappurl/"+app_db_name;
                task = new GETAPICALL().execute();
                // Set right after the task starts, before the lookup returns, whatever its
                // outcome.
                app_method = "AppsaraPost.svc/GetPostList/";
            }
            else {
                ApplicationPreferences.setValue("API_CHANGE",getString(R.string.api_url),Sub_Splash_Screen.this);
                app_method = "ocart2/api31.php/" ;
                // If everything is already granted, this call itself schedules the navigation;
                // otherwise the outcome arrives in onRequestPermissionsResult.
                if (!hasPermissions(Sub_Splash_Screen.this, PERMISSIONS)) {
                    ActivityCompat.requestPermissions(Sub_Splash_Screen.this, PERMISSIONS, PERMISSION_ALL);
                }
            }
        }
        else
        {
            toast(getString(R.string.nointernet));
        }
    }

    public void toast(String msg) {
        Toast.makeText(Sub_Splash_Screen.this, msg, Toast.LENGTH_LONG).show();
    }


    public boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo = null;
        try {
            // getActiveNetworkInfo can throw SecurityException without the network-state
            // permission; the catch leaves activeNetworkInfo null, so the method returns false.
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    getSystemService(Context.CONNECTIVITY_SERVICE);
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    // When all permissions are granted, also schedules the move to the next screen.
    public boolean hasPermissions(Context context, String... permissions) {
        // Below Android M, or with a null context or array, no check is made and the method goes
        // straight to scheduling and returns true; an empty permissions array passes the loop the
        // same way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        // The Handler binds to the calling thread's looper; all callers here run on the main
        // thread, so the Runnable runs there 3500 ms later.
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                // A login value of yes, in any case, picks the home screen by HomePageDesign: 1
                // opens MainActivity_shopping, 3 MainActivity_Dynamic_Home, anything else,
                // including the empty default, MainActivity, each with extra page=home.
                if(ApplicationPreferences.getValue("login","",Sub_Splash_Screen.this).equalsIgnoreCase("yes")) {
                    if(ApplicationPreferences.getValue("HomePageDesign","",Sub_Splash_Screen.this).equalsIgnoreCase("1"))
                    {
                        Intent i = new Intent(getApplicationContext(), MainActivity_shopping.class);
                        i.putExtra("page", "home");
                        startActivity(i);
                        finish();
                    }
                    else if(ApplicationPreferences.getValue("HomePageDesign","",Sub_Splash_Screen.this).equalsIgnoreCase("3"))
                    {
                        Intent i = new Intent(getApplicationContext(), MainActivity_Dynamic_Home.class);
                        i.putExtra("page", "home");
                        startActivity(i);
                        finish();
                    }
                    else
                    {
                        Intent i = new Intent(getApplicationContext(), MainActivity.class);
                        i.putExtra("page", "home");
                        startActivity(i);
                        finish();
                    }

                }else{
                    // Not logged in: the login screen is chosen by apptype, as in onCreate.
                    if(apptype == 1)
                    startActivity(new Intent(Sub_Splash_Screen.this,Login_Activity.class));
                    else
                        startActivity(new Intent(Sub_Splash_Screen.this,Login_Web_Activity.class));
                    finish();
                }
            }
        };
        handler.postDelayed(r, 3500);
        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code and grant results are ignored; if everything is now granted this call
        // schedules the navigation, otherwise the call below does, so exactly one of the two
        // schedules it.
        if (!hasPermissions(Sub_Splash_Screen.this, PERMISSIONS)) {
            // a permission was refused: go on to the next screen without it instead of asking again
            hasPermissions(Sub_Splash_Screen.this);
        }
    }

    @Override
    protected void onDestroy() {
        // cancel(true) may interrupt the background call, and dismissing the dialog keeps it from
        // outliving the activity window.
        if (task != null)
            task.cancel(true);
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
        super.onDestroy();
    }
    private class GETAPICALL extends AsyncTask<Void, Void, Void> {


        @Override
        protected Void doInBackground(Void... params) {
            // replaceAll treats the single space as a regex matching itself, so every space in the
            // url becomes %20 before the call.
            url = url.replaceAll(" ", "%20");
            jsonresponse = sh.makeServiceCall(url, 1);
            if (jsonresponse != null) {
                // Store the returned API url, if any.
                try {
                    JSONObject jobj = new JSONObject(jsonresponse);
                    // A missing key, an empty Appurl array or a non-object first item throws
                    // JSONException and ends in the catch with flag 0.
                    if(jobj.getString("success").equalsIgnoreCase("true")){
                        JSONObject jobj_api = jobj.getJSONArray("Appurl").getJSONObject(0);
                        // Only a url other than the text null, in any case, is stored; since just
                        // the next statement belongs to this if, flag becomes 1 on every success
                        // reply, whether a url was stored or not.
                        if(!jobj_api.getString("url").equalsIgnoreCase("null"))
                            ApplicationPreferences.setValue("API_CHANGE",jobj_api.getString("url"),Sub_Splash_Screen.this);
                            flag = 1;
                        }
                    else
                        flag = 0;

                }
                catch (final JSONException e) {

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
            // Not cancelable, so the user waits until onPostExecute dismisses it.
            pDialog = new ProgressDialog(Sub_Splash_Screen.this);
            pDialog.setMessage(getString(R.string.plzwait));
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            // On failure the screen stays with the toast and no retry is made.
            if (flag == 1) {
                if (!hasPermissions(Sub_Splash_Screen.this, PERMISSIONS)) {
                    ActivityCompat.requestPermissions(Sub_Splash_Screen.this, PERMISSIONS, PERMISSION_ALL);
                }
            }
            else
                toast("Please try again...");
        }

        }
}
