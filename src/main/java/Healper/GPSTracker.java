package Healper;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

/**
 * Finds the phone's position for the checkout address. The constructor reads the last known fix
 * of the GPS and network providers into the static latitude and longitude, so that they are set
 * when it returns, and asks the enabled providers for a fresh fix, which replaces them once.
 */
public class GPSTracker implements LocationListener {

    private static final String TAG = "GPSTracker";

    // Minimum distance (10 m) and time (1 minute) between updates.
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;
    /**
     * 1000 * 60 = 60000 ms.
     */
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60;

    /**
     * Static, so every instance writes the same pair. The newest fix from any tracker wins, and
     * both read 0.0 until one is found.
     */
    public static double latitude;
    public static double longitude;

    private final Context mContext;
    protected LocationManager locationManager;
    Location location;
    boolean isGPSEnabled = false;
    boolean isNetworkEnabled = false;
    boolean isGPSTrackingEnabled = false;

    public GPSTracker(Context context) {
        this.mContext = context;
        getLocation();
    }

    private void getLocation() {
        try {
            locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (!isGPSEnabled && !isNetworkEnabled) {
                Log.d(TAG, "No location provider is enabled");
                // Returning here leaves latitude and longitude as they were and
                // getIsGPSTrackingEnabled false.
                return;
            }
            // requestLocationUpdates throws SecurityException without the permission. Either fine
            // or coarse is enough here.
            if (!hasLocationPermission()) {
                Log.d(TAG, "Location permission not granted");
                return;
            }

            // GPS first, as it is the more precise; the network fix is used when GPS has none.
            if (isGPSEnabled) {
                // The main looper delivers onLocationChanged on the UI thread, even when the
                // tracker is built on a thread without a looper.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                        MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this, Looper.getMainLooper());
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (isNetworkEnabled) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                        MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this, Looper.getMainLooper());
                if (location == null) {
                    location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
            }

            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                isGPSTrackingEnabled = true;
            }
        } catch (Exception e) {
            Log.e(TAG, "Impossible to connect to LocationManager", e);
        }
    }

    private boolean hasLocationPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return mContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || mContext.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /** True when a provider is on and a position was found. */
    public boolean getIsGPSTrackingEnabled() {
        return this.isGPSTrackingEnabled;
    }

    /** Stops the location updates asked for by the constructor. */
    private void stopUsingGPS() {
        if (locationManager != null) {
            // One call drops both providers' updates, as both were registered with this listener.
            locationManager.removeUpdates(GPSTracker.this);
        }
    }

    /** Offers to open the location settings, for when no position could be found. */
    public void showSettingsAlert() {
        // mContext must be an Activity for the dialog to show. An application context cannot host
        // it.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setTitle("GPS settings");
        alertDialog.setMessage("GPS is not enabled. Please enable GPS from setting to get address.");
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                mContext.startActivity(intent);
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    /**
     * Either provider may fire first. Whichever does sets the position and stops both.
     */
    @Override
    public void onLocationChanged(Location location) {
        // A fresh fix replaces the stored one; one is enough, so the updates stop here.
        this.location = location;
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        isGPSTrackingEnabled = true;
        stopUsingGPS();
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
}
