// Stand-in for com.google.android.gms.maps.OnMapReadyCallback (Google Play Services maps, served
// only by Google's Maven, not here). MapView.getMapAsync hands the GoogleMap to it.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
