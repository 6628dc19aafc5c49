// Stand-in for com.google.android.gms.maps.model.MarkerOptions (Google Play Services maps, not
// served here). Position, title and icon of a marker to be added.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    LatLng position;
    String title;
    BitmapDescriptor icon;

    public MarkerOptions() {
    }

    public MarkerOptions position(LatLng latlng) {
        if (latlng == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        position = latlng;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
