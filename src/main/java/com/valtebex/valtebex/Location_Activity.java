/*
 * Finds the device's position and turns it into an address for a report. It asks the network
 * location provider for a fix under a blocking progress dialog, while a one-second Timer gives up
 * after twenty ticks and offers a retry through the GPS provider. When a fix with both coordinates
 * nonzero arrives, the timer and dialog stop and GetDataTask fetches JSON for latitude,longitude
 * in the background, putting the first result's formatted_address into the address field. The
 * fields latitude, longitude, timer, time_ and service link these steps. The report footer
 * forwards the caller's extras, plus address, coordinates, comment and plate text, to
 * PreviewDetail_Activity.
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
import android.widget.TextView;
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

public class Location_Activity extends AppCompatActivity implements View.OnClickListener,LocationListener{
    private Context mContext;
    private ProgressDialog dialog1;
    /**
     * Coordinates of the last fix read. They start at 0.0, which the fix checks treat as no
     * location, and onClick sends them as they are.
     */
    double latitude,longitude;
    private ImageView img_location;
    private LinearLayout lin_report_violation_bottm;
    private EditText edit_location,edit_number_plat;
    /**
     * Static, so one slot is shared by every instance; getDataFromWeb writes the last okhttp
     * response here.
     */
    private static Response response = null;
    ArrayList<String> array_image_path=new ArrayList<>();
    ArrayList<String> array_caption=new ArrayList<>();
    /**
     * These four arrays of nine are replaced in init by intent extras; getStringArrayExtra returns
     * null for a missing key.
     */
    String [] strArrFieldId=new String[9];
    String [] strArrDtlFieldValues=new String[9];
    String [] strArrCompId=new String[9];
    String [] strArrOpId=new String[9];
    String strFormId=  "";
    String strNumPlat=  "";
    String strNumber = "";
    private TextView txt_num_title;
    private EditText edtComment;
    String optionFlag="0";
    private String violation_type ="";
    private String id_selection ="";
    Location location;
    public double lat;
    LocationManager service;
    public double lang;
    boolean isGPSEnabled;
    boolean isNetworkEnabled;
    boolean canGetLocation = false;
    public MyTimerTask myTimerTask;
    public Timer timer;
    /**
     * Milliseconds counted by MyTimerTask, 1000 per tick. It is reset to 0 whenever a fix arrives,
     * the timeout fires or getLocation starts a new Timer.
     */
    int time_=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // AppColor is expected as "#" plus six hex digits. The "#" is dropped and "E6" is put
            // in front as the alpha, so "#1A2B3C" becomes "#E61A2B3C", 230 of 255 opaque. Other
            // shapes make parseColor throw.
            String Color_ = ApplicationPreferences.getValue("AppColor", this);
            Color_ = Color_.substring(1);
            window.setStatusBarColor(Color.parseColor("#" + "E6"+Color_));
        }
        init();
    }
    private void init(){
        mContext=this;
        // Not cancelable, so it closes only on a fix, on the 20-second timeout, or through Cancel
        // in the settings alert.
        dialog1=new ProgressDialog(mContext);
        dialog1.setCancelable(false);
        dialog1.setMessage("Getting your location...");
        dialog1.setIndeterminate(true);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(Color.parseColor(ApplicationPreferences.getValue("AppColor", this)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.left_arroww);
        img_location=(ImageView)findViewById(R.id.img_location);
        img_location.setOnClickListener(this);
        edit_location=(EditText)findViewById(R.id.edit_location);
        edit_number_plat=(EditText)findViewById(R.id.edit_number_plat);
        txt_num_title=(TextView)findViewById(R.id.txt_number_title);
        edtComment=(EditText)findViewById(R.id.edit_comment);
        lin_report_violation_bottm=(LinearLayout)findViewById(R.id.lin_report_violation_bottm);
        lin_report_violation_bottm.setOnClickListener(this);
        // All extras are read in one try, so the first exception skips the rest. The removal below
        // sits before option_flag, violation_type and id_selection, so if it throws, those three
        // keep their defaults.
        try {
            array_image_path=getIntent().getStringArrayListExtra("img_list");
            strArrFieldId=getIntent().getStringArrayExtra("fieldId_list");
            strArrDtlFieldValues=getIntent().getStringArrayExtra("fieldValues_list");
            strArrCompId=getIntent().getStringArrayExtra("compId_list");
            strArrOpId=getIntent().getStringArrayExtra("opId_list");
            strFormId=getIntent().getStringExtra("form_id");
            strNumPlat=getIntent().getStringExtra("number_plat");
            strNumber=getIntent().getStringExtra("number_title");
            array_caption=getIntent().getStringArrayListExtra("caption_list");
            // Drops the last entry of the received image list, and the shorter list is what gets
            // forwarded. On an empty list remove(-1) throws and is caught above.
            array_image_path.remove(array_image_path.size() - 1);
            optionFlag=getIntent().getStringExtra("option_flag");
            violation_type = getIntent().getExtras().getString("violation_type");
            id_selection = getIntent().getExtras().getString("id_selection");
        }catch (Exception e){
            e.printStackTrace();
        }
        txt_num_title.setText("Enter "+strNumber);
        // A location is requested only when connected, because the address lookup that follows
        // needs the network.
        if (InternetConnection.checkConnection(getApplicationContext())) {
            getLocation();
        } else {
            internet_connection();
        }

        // For one to four remaining images, shows the caption at index size-1, the one paired with
        // the last kept image. Other sizes leave the field untouched.
        if (array_image_path.size()==1){
            edit_number_plat.setText(array_caption.get(0));
        }else if (array_image_path.size()==2){
            edit_number_plat.setText(array_caption.get(1));
        }else if (array_image_path.size()==3){
            edit_number_plat.setText(array_caption.get(2));
        }else if (array_image_path.size()==4){
            edit_number_plat.setText(array_caption.get(3));
        }
        // Runs after the branch above, so the number_plat extra replaces any caption just shown.
        edit_number_plat.setText(strNumPlat);
    }

    @Override
    public void onClick(View v) {
        // The location icon starts a fresh request, with the same connectivity check as init.
        if (v==img_location){
            if (InternetConnection.checkConnection(getApplicationContext())) {
                getLocation();
            } else {
                internet_connection();
            }
        }else if (v==lin_report_violation_bottm){
            String address = edit_location.getText().toString();
            // Only the empty string is refused; an address of spaces passes. The address comes
            // from the field, so a typed address works without any fix.
            if (!address.equals("")) {
                Intent intent_login = new Intent(mContext, PreviewDetail_Activity.class);
                intent_login.putStringArrayListExtra("img_list",array_image_path);
                intent_login.putExtra("violation_type", violation_type);
                intent_login.putExtra("id_selection", id_selection);
                intent_login.putStringArrayListExtra("caption_list",array_caption);
                intent_login.putExtra("address",address);
                intent_login.putExtra("latitude",latitude);
                intent_login.putExtra("longitude",longitude);
                intent_login.putExtra("comment",edtComment.getText().toString());
                // Several keys differ from those read in init: fieldId_list becomes fieldId_list1,
                // and form_id becomes Form_Id.
                intent_login.putExtra("fieldId_list1", strArrFieldId);
                intent_login.putExtra("fieldValues_list1", strArrDtlFieldValues);
                intent_login.putExtra("compId_list1", strArrCompId);
                intent_login.putExtra("opId_list", strArrOpId);
                intent_login.putExtra("Form_Id", strFormId);
                intent_login.putExtra("number_title", strNumber);
                intent_login.putExtra("option_flag", optionFlag);
                intent_login.putExtra("number_plat", edit_number_plat.getText().toString());
                startActivity(intent_login);
            } else {
                Toast.makeText(mContext, "Please Enter Address", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Called for updates registered in getLocation or tt.
        latitude =location.getLatitude();
        longitude =location. getLongitude();
        System.out.println("latitude:>>>>"+location.getLatitude());
        System.out.println("longitude:>>>>>"+location.getLongitude());

        // A fix with 0.0 on either axis counts as none, so the dialog and timer keep running.
        if(latitude!=0.0 && longitude!=0.0){
            dialog1.cancel();
            timer.cancel();
            time_ = 0;
            new GetDataTask().execute();
        }

        // Updates are removed after the first callback even if it was 0,0, so each request uses a
        // single update. mContext is this activity, so the cast holds.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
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
    private void getLocation() {
        try {
            // The providers are read again on every call, so a provider switched on since the last
            // call is seen.
            service = (LocationManager) getSystemService(LOCATION_SERVICE);
            isGPSEnabled = service
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);
            isNetworkEnabled = service
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);



            // With neither provider on, no dialog or timer starts; the settings alert takes over.
            if (!isGPSEnabled && !isNetworkEnabled) {
                showSettingsAlert();
            } else {
                dialog1.show();
                // Ticks every second; gives up after 20 seconds without a fix
                if (timer != null) {
                    timer.cancel();
                }
                time_ = 0;
                timer = new Timer();
                myTimerTask = new MyTimerTask();
                // First tick after 10 ms, then every 1000 ms; a new call to getLocation stops the
                // earlier Timer first.
                timer.schedule(myTimerTask, 10, 1000);

                // Only the network provider is used here. If only GPS is on, the dialog and timer
                // still run but no updates are requested, so the timeout fires after 20 seconds
                // and its retry uses GPS.
                if (isNetworkEnabled) {
                    // Each call asks for a new fix, also after a location was found once.
                    location = null;
                    if (location == null) {
                        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            // A minimum time of 0 ms and a distance of 0 m deliver the first
                            // update as soon as the provider has one.
                            service.requestLocationUpdates(
                                    LocationManager.NETWORK_PROVIDER,
                                    0,
                                    0,  this);
                            Log.d("GPS Enabled", "GPS Enabled");
                            if (service != null) {
                                // A cached fix gives an answer at once. Updates stay registered
                                // after this path, so a later onLocationChanged runs the lookup
                                // again with newer coordinates.
                                location = service
                                        .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                                if (location != null) {
                                    latitude = location.getLatitude();
                                    longitude = location.getLongitude();
                                    System.out.println("latitude:"+latitude);
                                    System.out.println("longitude:"+longitude);
                                    if(latitude!=0.0 && longitude!=0.0){
                                        dialog1.cancel();
                                        timer.cancel();
                                        time_ = 0;
                                        new GetDataTask().execute();
                                    }
                                } else System.out.println("Location Null:");
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }
    /**
     * Only informs; the user retries with the location icon.
     */
    public void internet_connection( ) {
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

    public  void showSettingsAlert(){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setTitle("GPS settings");
        alertDialog.setCancelable(false);
        alertDialog.setMessage("GPS is not enabled. Please enable GPS from setting to get address.");
        // Opens location settings with request code 12, which onActivityResult handles by calling
        // getLocation again.
        alertDialog.setPositiveButton("Settings",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,int which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent,12);
                        dialog.cancel();
                    }
                });
        // After a return from settings, dialog1 may already be showing from onActivityResult, so
        // it is dismissed here too.
        alertDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        if (dialog1.isShowing()) {
                        dialog1.dismiss();}
                    }
                });
        alertDialog.show();

    }
    public  void showTryAgainAlert(){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setTitle("Location not found !");
        alertDialog.setCancelable(false);
        alertDialog.setMessage("Location not found ! please try again or enter location menually.");
        // Try again calls tt, which neither restarts the Timer nor shows dialog1, so this attempt
        // has no timeout.
        alertDialog.setPositiveButton("Try again",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,int which) {
                        tt();
                        dialog.cancel();
                    }
                });
        // Cancel leaves the address field empty for manual entry.
        alertDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        alertDialog.show();
    }

    /**
     * Reached only after getLocation has set service. It does nothing unless GPS is on and a
     * location permission is granted.
     */
    private void tt(){
        isGPSEnabled = service
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (isGPSEnabled && (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            service.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER,
                    0,
                    0,  this);
            Log.d("Network", "Network");
            if (service != null) {
                // A cached GPS fix only updates the coordinates; the address field is filled only
                // when onLocationChanged delivers a nonzero fix.
                location = service
                        .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (location != null) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 12 matches the request sent from showSettingsAlert. resultCode is not read; getLocation
        // checks the providers again and shows the settings alert once more if both are still off.
        if (requestCode == 12) {
            try{
                dialog1.show();
                getLocation();}catch (NullPointerException e){e.printStackTrace();}
        }
    }

    /**
     * Blocking network call, so GetDataTask runs it from doInBackground. It returns null on IO or
     * JSON failure, and the body is parsed whatever the HTTP status.
     */
    public JSONObject getDataFromWeb() {
        JSONObject Main_object=null;
        try {
            OkHttpClient client = new OkHttpClient();
            // Doubles are written with their default text, so latitude 12.5 and longitude 77.25
            // give "latlng=12.5,77.25+&sensor=true" after GOOGLEADDRESS_API.
            Request request = new Request.Builder()
                    .url(WebServices_URL.GOOGLEADDRESS_API+"latlng="+latitude+","+longitude+"+&sensor=true")
                    .build();

            response = client.newCall(request).execute();
            Main_object = new JSONObject(response.body().string());
         } catch (IOException e) {
            Log.e("", "" + e.getLocalizedMessage());
        } catch (JSONException e) {
            Log.e("", "" + e.getLocalizedMessage());
        }
        return Main_object;
    }
    /**
     * Shows its own progress dialog, looks up the address off the main thread, then writes it to
     * edit_location on the main thread.
     */
    class GetDataTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog dialog;
        String message = "";
        String address="";
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // If showing fails, dialog stays null, which is why the dismiss in onPostExecute
                // is also wrapped.
                dialog = new ProgressDialog(mContext);
                dialog.setMessage("Fatching Address....");
                dialog.setCancelable(false);
                dialog.show();
            }catch (Exception e){}
        }

        @Nullable
        @Override
        protected Void doInBackground(Void... voids) {
            JSONArray mainJarray;
            JSONObject jsonObject =getDataFromWeb();
            System.out.println("Res:-"+jsonObject);
            if (jsonObject!=null){
                try {
                    // An empty "results" array makes getJSONObject(0) throw, leaving address as
                    // "".
                    mainJarray=jsonObject.getJSONArray("results");
                    System.out.println("Array Langht:-"+mainJarray.length());
                    JSONObject firstResult;
                    firstResult=mainJarray.getJSONObject(0);
                    address= firstResult.getString("formatted_address");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {dialog.dismiss();}catch (Exception e){}
            System.out.println("Address:-"+address);
            // On any failure the field becomes "", so the report button refuses until an address
            // is typed.
            edit_location.setText(address);
        }
    }
    /**
     * Timer runs on its own thread; each tick posts to the UI thread, so time_, timer and the
     * dialogs are changed only there.
     */
    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                public void run() {
                    time_=time_+1000;
                    System.out.println("time_:"+time_);
                    // Ticks start at 10 ms and repeat every 1000 ms, so the twentieth tick reaches
                    // 20000, about 19 seconds after the start. The exact match relies on time_
                    // being reset to 0 whenever a Timer starts.
                    if(time_==20000){
                        time_=0;
                        timer.cancel();
                        dialog1.dismiss();
                        // Without a location permission only the progress dialog closes, and no
                        // retry alert appears.
                        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            service.removeUpdates((LocationListener) mContext);
                            showTryAgainAlert();
                        }
                    } }
            });
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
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
