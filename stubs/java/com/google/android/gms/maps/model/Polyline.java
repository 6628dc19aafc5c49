// Stand-in for com.google.android.gms.maps.model.Polyline (Google Play Services maps, not served
// here). A line on the stand-in GoogleMap; it takes a copy of its options when it is added.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    private final List<LatLng> points;
    private final boolean geodesic;

    /** Made by GoogleMap.addPolyline. */
    public Polyline(PolylineOptions options) {
        points = new ArrayList<LatLng>(options.points);
        geodesic = options.geodesic;
    }
}
