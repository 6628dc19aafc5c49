// Stand-in for com.google.android.gms.maps.model.Marker (Google Play Services maps, not served
// here). A marker on the stand-in GoogleMap; it takes a copy of its options when it is added.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {

    private final List<Marker> map;
    private final LatLng position;
    private final String title;
    private final BitmapDescriptor icon;

    /** Made by GoogleMap.addMarker; map is the map's list of markers. */
    public Marker(List<Marker> map, MarkerOptions options) {
        if (options.position == null) {
            throw new IllegalArgumentException("Position must be specified");
        }
        this.map = map;
        this.position = options.position;
        this.title = options.title;
        this.icon = options.icon;
    }

    /** Takes the marker off its map. */
    public void remove() {
        map.remove(this);
    }
}
