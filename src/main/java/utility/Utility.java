/*
 * Static helpers for the app: picking the API base URL, writing and reading text files in private
 * app storage, checking the storage read permission and network state, and fetching the cart
 * count. The cart-count path shares static fields: callCartCount fills the context, service
 * handler and URL, then starts GetCartCount. Its background step reads those fields, parses the
 * JSON response, saves "cart_count" through ApplicationPreferences and sets flag11. On the UI
 * thread it then closes the progress dialog and, on success, shows the count on one of two home
 * activities' badge views.
 */
package utility;

import Healper.ApplicationPreferences;
import Healper.ServiceHandler;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import com.valtebex.valtebex.MainActivity;
import com.valtebex.valtebex.MainActivity_Dynamic_Home;
import com.valtebex.valtebex.R;
import com.valtebex.valtebex.Sub_Splash_Screen;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utility {

    /**
     * These statics are set by callCartCount and read by GetCartCount instead of being passed as
     * parameters, so the task must only be started through callCartCount.
     */
    public static ServiceHandler sh11;
    /**
     * Request code passed to requestPermissions; the activity's onRequestPermissionsResult
     * receives 123 to match the reply to this request.
     */
    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123;
    public static final String YMD = "yyyy-MM-dd";
    public static ProgressDialog pDialog11;
    public static Context context11;
    public static AsyncTask<Void, Void, Void> task11;
    public static String jsonresponse11;

    public static String url11;
    public static org.json.JSONObject jArray_cat11;
    /**
     * 1 after a response whose "success" is "true" was parsed without error, 0 otherwise;
     * onPostExecute reads it to decide whether to update the badge.
     */
    public static int flag11 = 0;

    public static final boolean isdebuggable = true;

    @NonNull
    public static String getAPI(int id, Context context) {
        String API = "";
        // For id 1 the value saved under "API_CHANGE" is read through ApplicationPreferences, with
        // the api_url resource passed as the second argument; any other id, such as 2, uses the
        // resource URL directly.
        if (id == 1) {
            API = ApplicationPreferences.getValue("API_CHANGE", context.getString(R.string.api_url), context);
        } else {
            API = context.getString(R.string.api_url);
        }
        return API;
    }

    @NonNull
    public static void writeJsonData(Context context, String fileData, String fileName) {
        FileOutputStream fileout = null;
        try {
            // Without MODE_APPEND the file is replaced, so each call overwrites the previous
            // content of fileName.
            fileout = context.openFileOutput(fileName, context.MODE_PRIVATE);
            OutputStreamWriter outputWriter = new OutputStreamWriter(fileout);
            outputWriter.write(fileData);
            outputWriter.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String readJsonData(Context context, String fileName) {
        String ret = "";
        try {
            InputStream inputStream = context.openFileInput(fileName);
            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);

                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();

                // readLine drops line terminators, so the lines are joined with nothing between
                // them: "{\n\"a\":1\n}" is returned as "{\"a\":1}", which is still valid JSON.
                while ((receiveString = bufferedReader.readLine()) != null) {
                    stringBuilder.append(receiveString);
                }

                inputStream.close();
                ret = stringBuilder.toString();
            }
        } catch (FileNotFoundException e) {
            Log.e("ContentValues", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("ContentValues", "Can not read file: " + e.toString());
        }

        // Returns "" when the file is missing or cannot be read, the same result as an empty file.
        return ret;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static boolean checkPermission(final Context context) {
        int currentAPIVersion = android.os.Build.VERSION.SDK_INT;
        // Below Android M, permissions are granted at install time, so the method returns true at
        // once.
        if (currentAPIVersion >= android.os.Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // The context is cast to Activity here and below, so on M and later, when the
                // permission is missing, callers must pass an Activity.
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    android.support.v7.app.AlertDialog.Builder alertBuilder = new android.support.v7.app.AlertDialog.Builder(context);
                    alertBuilder.setCancelable(true);
                    alertBuilder.setTitle("Permission necessary");
                    alertBuilder.setMessage("External storage permission is necessary");
                    alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                        }
                    });
                    android.support.v7.app.AlertDialog alert = alertBuilder.create();
                    alert.show();
                } else {
                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                }
                // Returns false while the request or explanation dialog is pending; the caller has
                // to check again once the permission result arrives.
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo netInfo = null;
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(context.CONNECTIVITY_SERVICE);
            netInfo = cm.getActiveNetworkInfo();
        } catch (SecurityException se) {
            se.printStackTrace();
        }
        // Counts a network that is still connecting as available; if the lookup threw
        // SecurityException, netInfo stays null and the result is false.
        return netInfo != null && netInfo.isConnectedOrConnecting();

    }

    public static void callCartCount(Context context) {
        context11 = context;
        sh11 = new ServiceHandler();
        if (isNetworkAvailable(context11)) {
            // The path is the base URL, then app_method, then "18/5001/", then db_name, then "/",
            // then User_id; with db_name "shop" and User_id "42" the tail is "18/5001/shop/42".
            url11 = Utility.getAPI(1, context11) + Sub_Splash_Screen.app_method + "18/" + 5001 + "/" + ApplicationPreferences.getValue("db_name", context11) + "/" + ApplicationPreferences.getValue("User_id", context11);
            task11 = new GetCartCount().execute();
        } else {
            // With no network, no task or dialog is started and only a short toast is shown.
            Toast.makeText(context11, context11.getString(R.string.nointernet), Toast.LENGTH_SHORT).show();
        }
    }

    public static class GetCartCount extends AsyncTask<Void, Void, Void> {


        @Override
        protected Void doInBackground(Void... params) {


            // Only spaces are encoded, so a db_name of "my db" becomes "my%20db" in the request.
            url11 = url11.replaceAll(" ", "%20");

            jsonresponse11 = sh11.makeServiceCall(url11, 1);

            // A null response skips parsing and leaves flag11 at 0, so the badge is not touched.
            if (jsonresponse11 != null) {

                JSONObject jobj;

                try {
                    jobj = new JSONObject(jsonresponse11);
                    // A missing "success" key throws JSONException, which the catch below turns
                    // into flag11 = 0; the value is compared to "true" ignoring case.
                    String status = jobj.getString("success");
                    if (status.equalsIgnoreCase("true")) {
                        JSONArray jArray_form = jobj.getJSONArray("Form");
                        if (jArray_form.length() > 0) {
                            // Every qt entry overwrites "cart_count", so the last Form item
                            // decides the result: for Form [{qt:[{count:"2"}]},{qt:[]}] the stored
                            // value ends as "0".
                            for (int i = 0; i < jArray_form.length(); i++) {
                                JSONObject json_data = jArray_form.getJSONObject(i);

                                JSONArray jArray_form_qt = json_data.getJSONArray("qt");
                                if (jArray_form_qt.length() > 0) {
                                    for (int k = 0; k < jArray_form_qt.length(); k++) {
                                        JSONObject json_data1 = jArray_form_qt.getJSONObject(k);


                                        ApplicationPreferences.setValue("cart_count", json_data1.getString("count"), context11);
                                    }
                                } else {
                                    ApplicationPreferences.setValue("cart_count", "0", context11);
                                }
                            }
                        } else {
                            ApplicationPreferences.setValue("cart_count", "0", context11);
                        }


                        // Success is flagged even when the count was written as "0" because Form
                        // or qt was empty.
                        flag11 = 1;

                    } else {
                        flag11 = 0;
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                    flag11 = 0;

                }

            } else {
                flag11 = 0;
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog11 = new ProgressDialog(context11);
            pDialog11.setMessage(context11.getString(R.string.plzwait));
            // The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
            pDialog11.setCancelable(false);
            pDialog11.show();

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismiss the progress dialog
            pDialog11.dismiss();


            // On failure nothing is updated, and any earlier "cart_count" value stays stored.
            if (flag11 == 1) {
                ApplicationPreferences.getValue("cart_count", "0", context11);

                // Design "3" updates the dynamic home activity's static badge, and every other
                // value, including an empty one, updates MainActivity's; the chosen static view
                // must already be set, since it is dereferenced here.
                if (ApplicationPreferences.getValue("HomePageDesign", "", context11).equalsIgnoreCase("3")) {
                    MainActivity_Dynamic_Home.notif_count_home_dynamic.setText(ApplicationPreferences.getValue("cart_count", "0", context11));
                } else {
                    MainActivity.notif_count_home.setText(ApplicationPreferences.getValue("cart_count", "0", context11));
                }


            }

        }
    }
}
