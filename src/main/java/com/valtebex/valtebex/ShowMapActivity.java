/*
 * Lets the user pick a point on a Google map and hands it back through the static
 * Dynamic_Home_Fragment.latitudeMap and longitudeMap fields. onCreate wires the MapView and the OK
 * and Cancel buttons and requests the map. onMapReady then places a marker, titled with a geocoded
 * address, at the stored point; map taps or the my-location button move that marker. A map tap
 * changes only latLng, and OK copies latLng into the shared fields. The MapView needs each
 * lifecycle callback forwarded, which onResume, onPause, onLowMemory and onDestroy do, while the
 * LocationListener callbacks are empty.
 */
package com.valtebex.valtebex;

import Fragments.Dynamic_Home_Fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ShowMapActivity extends Base_Activity implements
        OnMapReadyCallback, LocationListener {

    /**
     * Set in onMapReady. markerOptions is created there too and reused for every marker, with its
     * position and title overwritten each time.
     */
    GoogleMap googleMap;
    MarkerOptions markerOptions;
    Location location;
    private MapView mMapView;
    private LatLng latLng;
    private Marker marker;
    /**
     * Address of the current marker. It stays empty until a geocode succeeds, and OK uses that to
     * decide whether to redraw through setMapLocation.
     */
    private String strSetAddress = "";
    /**
     * Buffer reused by getAddress, which clears it on each call.
     */
    StringBuilder sb;
    private TextView btn_ok, btn_cancel;

    protected LocationManager locationManager;
    private static long MIN_DISTANCE_FOR_UPDATE = 10;
    /**
     * 1000 * 60 * 2 = 120000, which is two minutes when read as milliseconds.
     */
    private static long MIN_TIME_FOR_UPDATE = 1000 * 60 * 2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custome_map);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Do something for lollipop and above versions
                Window window = getWindow();
                // clear FLAG_TRANSLUCENT_STATUS flag:
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // finally change the color
                window.setStatusBarColor(getResources().getColor(R.color.app));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            sb = new StringBuilder();
            btn_ok = (TextView) findViewById(R.id.txt_btn_ok);
            btn_cancel = (TextView) findViewById(R.id.txt_btn_cancel);
            try {
                mMapView = (MapView) findViewById(R.id.mapView2);
                // MapView requires its host to forward onCreate with the saved state before the
                // map can be used. onResume is called right away so the map starts drawing.
                mMapView.onCreate(savedInstanceState);
                mMapView.onResume();
                // The map loads asynchronously; onMapReady is called later on the main thread with
                // the GoogleMap.
                mMapView.getMapAsync(this);

                mMapView.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        // Returning false lets the map still handle the gesture.
                        return false;
                    }
                });
            } catch (Exception e) {

            }
            btn_ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // latLng is null only if no point was ever set, and then the shared fields
                        // keep their current values.
                        if (latLng != null) {
                            Dynamic_Home_Fragment.latitudeMap = latLng.latitude;
                            Dynamic_Home_Fragment.longitudeMap = latLng.longitude;
                        }
                        // setMapLocation re-reads the shared fields just written, so it redraws
                        // the marker and camera at the chosen point. strSetAddress is non-empty
                        // only after a geocode that ran once the map was ready, so googleMap
                        // exists by the time this runs.
                        if (!strSetAddress.equals(""))
                            setMapLocation();
                        ShowMapActivity.this.finish();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            // The my-location button already writes the shared point; Cancel puts back the one
            // the map opened with.
            final double latitudeMap = Dynamic_Home_Fragment.latitudeMap, longitudeMap = Dynamic_Home_Fragment.longitudeMap;
            btn_cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Dynamic_Home_Fragment.latitudeMap = latitudeMap;
                    Dynamic_Home_Fragment.longitudeMap = longitudeMap;
                    ShowMapActivity.this.finish();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Any exception from the MapView is ignored here and in the lifecycle methods below,
            // so the activity's own lifecycle continues either way.
            mMapView.onResume();
        } catch (Exception ex) {

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            mMapView.onPause();
        } catch (Exception ex) {

        }
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        try {
            mMapView.onLowMemory();
        } catch (Exception ex) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            mMapView.onDestroy();
        } catch (Exception ex) {
        }
    }

    @Override
    public void onMapReady(GoogleMap mMap) {
        try {
            googleMap = mMap;
            markerOptions = new MarkerOptions();
            // Turns on pan, zoom, tilt and rotate gestures together.
            googleMap.getUiSettings().setAllGesturesEnabled(true);
            // This throws SecurityException when location permission is missing; the map is then
            // used without the my-location layer.
            try {
                googleMap.setMyLocationEnabled(true);
            } catch (SecurityException se) {
            }
            googleMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {

                @Override
                public boolean onMyLocationButtonClick() {
                    try {
                        // Without permission, a request with code 1 is sent and answered in
                        // onRequestPermissionsResult. This tap still goes on to read the current
                        // location.
                        if (ContextCompat.checkSelfPermission(ShowMapActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            googleMap.setMyLocationEnabled(true);
                        } else {
                            ActivityCompat.requestPermissions(ShowMapActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                        }
                        // getMyLocation returns null when no fix is available. The
                        // NullPointerException on the next line is then caught, and nothing moves.
                        Location objLoc = googleMap.getMyLocation();
                        LatLng latlong = new LatLng(objLoc.getLatitude(), objLoc.getLongitude());
                        latLng = latlong;
                        // The map clamps the requested zoom to its own range, so 25 ends up at the
                        // maximum available.
                        CameraPosition cameraPosition = new CameraPosition.Builder().target(latlong) // Sets the center of the map
                                .zoom(25) // Sets the zoom
                                .bearing(90) // Sets the orientation of the camera to east
                                .tilt(30) // Sets the tilt of the camera to 30 degrees
                                .build(); // Creates a CameraPosition from the builder
                        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                        strSetAddress = getAddress(objLoc.getLatitude(), objLoc.getLongitude());
                        if (marker != null) {
                            marker.remove();
                        }
                        Dynamic_Home_Fragment.latitudeMap = objLoc.getLatitude();
                        Dynamic_Home_Fragment.longitudeMap = objLoc.getLongitude();
                        markerOptions.position(latlong).title(strSetAddress).icon(BitmapDescriptorFactory.fromResource(R.drawable.appsara_logo));
                        marker = googleMap.addMarker(markerOptions);
                    } catch (Exception exd) {
                        exd.printStackTrace();
                    }
                    // Returning false lets the map also run its default action of moving the
                    // camera to the user's location.
                    return false;
                }
            });

            // Draws the first marker and camera position at the shared point as soon as the map
            // exists.
            setMapLocation();
            googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

                @Override
                public void onMapClick(LatLng point) {
                    try {
                        // Removing before adding keeps a single marker on screen. The tapped point
                        // is geocoded on this thread, so a tap titles the marker with the first
                        // address line found there.
                        latLng = point;
                        strSetAddress = getAddress(point.latitude, point.longitude);
                        if (marker != null) {
                            marker.remove();
                        }
                        markerOptions.position(point).title(strSetAddress).icon(BitmapDescriptorFactory.fromResource(R.drawable.appsara_logo));
                        marker = googleMap.addMarker(markerOptions);
                    } catch (Exception e) {

                    }
                }
            });
        }  catch (Exception e) {

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try{
            // The request code is not checked, so any single ACCESS_FINE_LOCATION grant turns the
            // layer on. If the dialog is dismissed, grantResults can be empty, and the index error
            // falls to the outer catch.
            if (permissions.length == 1 && Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[0]) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                try {
                    googleMap.setMyLocationEnabled(true);
                } catch (SecurityException se) {
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Places a marker titled with the geocoded address at the shared point and animates the camera
     * to zoom 20. It needs googleMap and markerOptions, and its callers here reach it only after
     * onMapReady. Any exception is printed and swallowed.
     */
    public void setMapLocation() {
        try {
            LatLng latlong = new LatLng(Dynamic_Home_Fragment.latitudeMap,
                    Dynamic_Home_Fragment.longitudeMap);
            latLng = latlong;
            strSetAddress = getAddress(Dynamic_Home_Fragment.latitudeMap,
                    Dynamic_Home_Fragment.longitudeMap);
            markerOptions.position(latlong).title(strSetAddress)
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.appsara_logo));
            marker = googleMap.addMarker(markerOptions);
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(latlong) // Sets the center of the map
                    .zoom(20) // Sets the zoom
                    .build(); // Creates a CameraPosition from the builder
            googleMap.animateCamera(CameraUpdateFactory
                    .newCameraPosition(cameraPosition));
            googleMap.addPolyline(new PolylineOptions().geodesic(true)
                    .add(new LatLng(-33.866, 151.195)) // Sydney
                    .add(new LatLng(-18.142, 178.431)) // Fiji
                    .add(new LatLng(21.291, -157.821)) // Hawaii
                    .add(new LatLng(37.423, -122.091)) // Mountain View
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reverse-geocodes to the first address line plus a trailing ", "; for example, "10 Main St,
     * Springfield" becomes "10 Main St, Springfield, ". Any failure, such as a lookup error or an
     * empty result, yields "".
     */
    private String getAddress(Double mLat, Double mLong) {
        try {
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            List<Address> addressList = new ArrayList<Address>();
            try {
                // Asks for at most one result. An IOException leaves the empty list created above,
                // so the method falls through to return "".
                addressList = geocoder.getFromLocation(mLat, mLong, 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (addressList != null && addressList.size() > 0) {
                try {
                    Address address = addressList.get(0);
                    // sb is shared, so it is cleared first; a null address leaves it empty and ""
                    // is returned.
                    sb.delete(0, sb.length());
                    if (address != null) {
                        sb.append(address.getAddressLine(0) + ", ");
                    }

                    return sb.toString();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * These callbacks do nothing; the screen's position comes from the map's my-location layer
     * instead.
     */
    @Override
    public void onLocationChanged(Location location) {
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
