// Stand-in for com.google.android.gms.maps.model.BitmapDescriptor (Google Play Services maps, not
// served here). Names the image of a marker; the blank stand-in map does not draw it.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
