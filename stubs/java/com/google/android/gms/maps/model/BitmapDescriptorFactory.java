// Stand-in for com.google.android.gms.maps.model.BitmapDescriptorFactory (Google Play Services
// maps, not served here). Only the factory method the app calls.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    /**
     * Works at any time here; the real factory throws until the maps library has been initialised.
     */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
