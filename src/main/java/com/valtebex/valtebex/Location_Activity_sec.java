/*
 * Collects a street address for a report: it finds the device position through Android location
 * services, turns it into an address with a web geocoding request and forwards it, with the data
 * received from the previous screen, to a preview screen. On start and on a tap of the location
 * icon, getLocation checks the connection and the providers, shows a progress dialog and starts a
 * one-second timer. A fix, either the last known one or one sent to onLocationChanged, stops the
 * timer and runs GetDataTask, which calls getDataFromWeb off the main thread and writes the first
 * address found into the address field. If no fix arrives within 20 seconds, the timer stops the
 * updates and offers a retry through the GPS provider in tt. latitude, longitude, service, timer,
 * time_ and dialog1 are shared by these steps; the timer ticks through runOnUiThread, so the
 * shared state changes on the UI thread.
 */
package com.valtebex.valtebex;

import Healper.ApplicationPreferences;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utility.InternetConnection;
import utility.WebServices_URL;

public class Location_Activity_sec extends AppCompatActivity implements View.OnClickListener, LocationListener {

    private ImageView img_location;
    private EditText edit_location, edt_comment;
    private Context mContext;
    public double lang, lat;
    /**
     * Created in getLocation and used afterwards by tt, the timer task, onLocationChanged and
     * onDestroy; tt is reached only through the retry alert, which the timer shows after
     * getLocation has set this.
     */
    LocationManager service;
    boolean isGPSEnabled;
    boolean isNetworkEnabled;
    /**
     * Stay 0.0 until a fix is read; they are forwarded as they are when the user types the address
     * instead of waiting for a fix.
     */
    double latitude, longitude;
    ArrayList<String> array_image_path = new ArrayList<>();
    ArrayList<String> array_caption = new ArrayList<>();
    /**
     * These sizes hold only until init replaces each array with the one passed in the Intent.
     */
    String[] strArrFieldId = new String[8];
    String[] strArrDtlFieldValues = new String[8];
    String[] strArrCompId = new String[8];
    String[] strArrOpId = new String[8];
    String strFormId = "";
    private String violation_type = "";
    private String id_selection = "";
    private static Response response;
    private ProgressDialog dialog1;
    private LinearLayout lin_report_violation_bottm;
    Location location;
    boolean canGetLocation = false;

    public Timer timer;
    public MyTimerTask myTimerTask;
    /**
     * Milliseconds counted by the timer task, 1000 per tick; getLocation resets it to 0 so each
     * attempt gets its own 20 seconds.
     */
    int time_=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_activity_sec);

        // setStatusBarColor exists from API 21, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Status bar uses the app color with a slightly transparent alpha
            String color_ = ApplicationPreferences.getValue("AppColor", this).substring(1);
            // The stored color must be "#" plus six hex digits: "#1A73E8" becomes "#E61A73E8",
            // where E6 is the alpha; a value that already has an alpha would give eight digits
            // after E6, and parseColor would reject it.
            window.setStatusBarColor(Color.parseColor("#E6" + color_));

        }

        init();
    }

    private void init() {
        mContext = this;

        // A single dialog is shared by getLocation, the timer, onLocationChanged,
        // showSettingsAlert and onActivityResult, so whichever step ends the search can close it.
        dialog1 = new ProgressDialog(mContext);
        dialog1.setCancelable(false);
        dialog1.setMessage("Getting your location...");
        dialog1.setIndeterminate(true);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(Color.parseColor(ApplicationPreferences.getValue("AppColor", Location_Activity_sec.this)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.left_arroww);

        img_location = (ImageView) findViewById(R.id.img_location);
        img_location.setOnClickListener(this);
        edit_location = (EditText) findViewById(R.id.edit_location);
        edt_comment = (EditText) findViewById(R.id.edit_comment);
        lin_report_violation_bottm = (LinearLayout) findViewById(R.id.lin_report_violation_bottm);
        lin_report_violation_bottm.setOnClickListener(this);
        // The extras come from the previous screen; getExtras() must be non-null, or the next
        // lines throw.
        array_image_path = getIntent().getStringArrayListExtra("img_list");
        violation_type = getIntent().getExtras().getString("violation_type");
        id_selection = getIntent().getExtras().getString("id_selection");
        strArrFieldId = getIntent().getStringArrayExtra("fieldId_list");
        strArrDtlFieldValues = getIntent().getStringArrayExtra("fieldValues_list");
        strArrCompId = getIntent().getStringArrayExtra("compId_list");
        strArrOpId = getIntent().getStringArrayExtra("opId_list");
        strFormId = getIntent().getStringExtra("form_id");
        array_caption = getIntent().getStringArrayListExtra("caption_list");
        // The image list must have at least one entry; its last one is dropped before the list is
        // forwarded.
        array_image_path.remove(array_image_path.size() - 1);
        // The address lookup needs the network, so without a connection only the alert is shown
        // and the user can type the address.
        if (InternetConnection.checkConnection(getApplicationContext())) {
            getLocation();
        } else {
            internet_connection();
        }

    }

    @Override
    public void onClick(View v) {
        if (v == img_location) {
            if (InternetConnection.checkConnection(getApplicationContext())) {

                getLocation();
            } else {
                internet_connection();
            }

        } else if (v == lin_report_violation_bottm) {

            String address = edit_location.getText().toString();

            // An empty field blocks the next screen; this also covers a lookup that returned no
            // address, since GetDataTask then writes "".
            if (!address.equals("")) {
                Intent intent_login = new Intent(mContext, PreviewDetail_Activity_sec.class);
                intent_login.putStringArrayListExtra("img_list", array_image_path);
                intent_login.putExtra("violation_type", violation_type);
                intent_login.putExtra("comment", edt_comment.getText().toString());
                // Several keys are renamed for the preview screen ("fieldId_list1", "Form_Id"), so
                // they must match what that screen reads.
                intent_login.putExtra("fieldId_list1", strArrFieldId);
                intent_login.putExtra("fieldValues_list1", strArrDtlFieldValues);
                intent_login.putExtra("compId_list1", strArrCompId);
                intent_login.putExtra("opId_list", strArrOpId);
                intent_login.putExtra("Form_Id", strFormId);
                intent_login.putExtra("id_selection", id_selection);
                intent_login.putStringArrayListExtra("caption_list", array_caption);
                intent_login.putExtra("address", address);
                // Sent as doubles; 0.0 means no fix was read before the user went on.
                intent_login.putExtra("latitude", latitude);
                intent_login.putExtra("longitude", longitude);
                intent_login.putExtra("number_plat", "");
                startActivity(intent_login);

            } else {
                Toast.makeText(mContext, "Please Enter Address", Toast.LENGTH_SHORT).show();
            }
        }
    }


    // Ticks every second and gives up after 20 seconds without a location fix
    class MyTimerTask extends TimerTask {
        public void run() {
            runOnUiThread(new Runnable() {
                public void run() {
                    time_=time_+1000;
                    System.out.println("time_:"+time_);
                    // Ticks start 10 ms after scheduling, so the 20th tick, where time_ reaches
                    // 20000, comes about 19 seconds after the search began.
                    if(time_==20000){
                        time_=0;
                        timer.cancel();
                        dialog1.dismiss();
                        // Updates can be removed only with a location permission, so without one
                        // the dialog just closes and no retry is offered.
                        if (ActivityCompat.checkSelfPermission(mContext,
                                Manifest.permission.ACCESS_FINE_LOCATION) ==
                                PackageManager.PERMISSION_GRANTED
                                || ActivityCompat.checkSelfPermission(mContext,
                                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            // mContext is this activity, the listener registered in getLocation
                            // and tt.
                            service.removeUpdates((LocationListener) mContext);
                            showTryAgainAlert();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        System.out.println("latitude:>>>>" + location.getLatitude());
        System.out.println("longitude:>>>>>" + location.getLongitude());
        // A fix with either coordinate equal to 0 does not end the search: the updates are still
        // removed below, the timer keeps running, and after 20 seconds the retry alert appears.
        if (latitude != 0 && longitude !=0) {
            dialog1.cancel();
            timer.cancel();
            time_=0;
            // Starts the address lookup; latitude and longitude are read by getDataFromWeb when
            // the task runs.
            new GetDataTask().execute();
        }
        // Runs for every fix, so each request yields at most one update; a new search needs
        // getLocation or tt to register again.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            service.removeUpdates((LocationListener) mContext);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Only the network provider is asked for updates here; when GPS alone is on, the dialog and
     * timer start but no fix can arrive, so the 20-second timeout leads to the GPS retry in tt.
     */
    private void getLocation() {
        try {
            service = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            isGPSEnabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
            isNetworkEnabled = service.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // With both providers off, the settings alert is shown and no timer or dialog is
            // started.
            if (isGPSEnabled || isNetworkEnabled) {
                dialog1.show();

                if (timer != null) {
                    timer.cancel();
                }
                time_ = 0;
                timer = new Timer();
                myTimerTask = new MyTimerTask();
                // Starts after 10 ms and ticks every 1000 ms; a new call stops the earlier Timer
                // first, so only the latest one runs.
                timer.schedule(myTimerTask, 10, 1000);

                if (isNetworkEnabled) {
                    // Each call asks for a new fix, also after a location was found once.
                    location = null;
                    if (location == null) {
                        if (ActivityCompat.checkSelfPermission(this,
                                Manifest.permission.ACCESS_FINE_LOCATION) ==
                                PackageManager.PERMISSION_GRANTED
                                || ActivityCompat.checkSelfPermission(this,
                                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            // A minimum time of 0 and distance of 0F ask for updates as often as
                            // the provider sends them; onLocationChanged removes them after the
                            // first one.
                            service.requestLocationUpdates(
                                    LocationManager.NETWORK_PROVIDER,
                                    0,
                                    0F, this);
                            Log.d("GPS Enabled", "GPS Enabled");
                            if (service != null) {
                                // A cached network fix, if present, ends the search at once
                                // without waiting for a new update.
                                location = service.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                                if (location != null) {
                                    latitude = location.getLatitude();
                                    longitude = location.getLongitude();
                                    System.out.println("latitude:" + latitude);
                                    System.out.println("longitude:" + longitude);
                                    if (latitude != 0 && longitude != 0) {
                                        dialog1.cancel();
                                        timer.cancel();
                                        time_=0;
                                        new GetDataTask().execute();
                                    }
                                } else {
                                    System.out.println("Location Null:");
                                }
                            }
                        }
                    }
                }
            } else {
                showSettingsAlert();
            }
        } catch (Exception e) {
        }

    }

    /**
     * Shown when the device has no connection, both at start and on a tap of the location icon.
     */
    public void internet_connection() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setTitle("No Internet Connection !");
        alertDialog.setMessage("Please connect to working internet connection.");
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    public void showSettingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setTitle("GPS settings");
        alertDialog.setCancelable(false);
        alertDialog.setMessage("GPS is not enabled. Please enable GPS from setting to get address.");
        alertDialog.setPositiveButton("Settings",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // Request code 12 is matched in onActivityResult, which restarts the
                        // search when the user comes back from the settings screen.
                        startActivityForResult(intent, 12);
                        dialog.cancel();

                    }
                });
        alertDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // onActivityResult shows the progress dialog before calling getLocation,
                        // so if the providers are still off it is left behind this alert and must
                        // be closed here.
                        if (dialog1.isShowing()) {
                            dialog1.dismiss();
                        }
                    }
                });
        alertDialog.show();
    }

    public void showTryAgainAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setTitle("Location not found !");
        alertDialog.setCancelable(false);
        alertDialog.setMessage("Location not found ! please try again or enter location menually.");
        alertDialog.setPositiveButton("Try again",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // tt starts no timer or dialog; a new fix reaches onLocationChanged, which
                        // looks up the address.
                        tt();
                        dialog.cancel();

                    }
                });
        alertDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        alertDialog.show();
    }

    // Retries using the GPS provider
    private void tt() {
        // Checks the GPS provider again, since the user may have turned it off since getLocation
        // ran.
        isGPSEnabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (isGPSEnabled) {

            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                service.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER,0,
                        0F, this);
                Log.d("Network", "Network");
                if (service != null) {
                    // A cached GPS fix only sets the coordinates; the address field stays as it is
                    // until a fresh update reaches onLocationChanged.
                    location = service.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    if (location != null) {
                        latitude = location.getLatitude();
                        longitude = location.getLongitude();
                    }

                }

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 12 is the code used when showSettingsAlert opens the location settings; other results
        // are ignored.
        if (requestCode == 12) {

            try {
                dialog1.show();
                getLocation();
            } catch (NullPointerException e) {
                e.printStackTrace();

            }

        }

    }

    class GetDataTask extends AsyncTask<Void, Void, Void> {

        ProgressDialog dialog;
        String message = "";
        /**
         * Stays "" unless the response parses, so a failed or empty lookup clears the address
         * field in onPostExecute.
         */
        String address = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            try {
                dialog = new ProgressDialog(mContext);
                dialog.setMessage("Fatching Address....");
                dialog.setCancelable(false);
                dialog.show();
            } catch (Exception e) {

            }

        }

        @Nullable
        @Override
        protected Void doInBackground(Void... params) {
            // getDataFromWeb makes a blocking network call, which is why it runs here and not on
            // the main thread.
            JSONObject jsonObject = getDataFromWeb();
            System.out.println("Res:-" + jsonObject);
            if (jsonObject != null) {
                try {

                    JSONArray MainJarray = jsonObject.getJSONArray("results");
                    System.out.println("Array Langht:-" + MainJarray.length());

                    // Only the first result is used; an empty "results" array makes
                    // getJSONObject(0) throw a JSONException, caught below, so address stays "".
                    address = (MainJarray.getJSONObject(0).getString("formatted_address"));

                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                dialog.dismiss();
            } catch (Exception e) {

            }
            System.out.println("Address:-" + address);
            // Runs on the UI thread, so writing the field is done here and not in doInBackground.
            edit_location.setText(address);

        }
    }

    /**
     * Returns the parsed response body, or null when the request or the parsing fails, which
     * doInBackground treats as no address.
     */
    public JSONObject getDataFromWeb() {
        JSONObject json = null;
        try {
            OkHttpClient client = new OkHttpClient();

            // For latitude 12.5 and longitude 77.25 the query appended to the base URL is
            // "latlng=12.5,77.25+&sensor=true".
            Request request = new Request.Builder()
                    .url(WebServices_URL.GOOGLEADDRESS_API + "latlng=" + latitude + "," + longitude + "+&sensor=true")
                    .build();
            // execute() blocks until the server answers, so this method must not be called on the
            // main thread.
            response = client.newCall(request).execute();
            json = new JSONObject(response.body().string());
        } catch (IOException | JSONException e) {
            Log.e("", "" + e.getLocalizedMessage());
        }
        return json;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow, set in init, acts like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();

            return true;
        }
        return super.onOptionsItemSelected(item);


    }

    /** Leaving the screen stops a location request still running: its timer and its updates. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        if (service != null) {
            service.removeUpdates(this);
        }
    }
}
