// Stand-in for com.google.android.gms.maps.CameraUpdateFactory (Google Play Services maps, not
// served here). Only the factory method the app calls.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    /**
     * Needs no maps initialisation first here; the real factory throws until the maps library has
     * been initialised.
     */
    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        if (cameraPosition == null) {
            throw new NullPointerException("cameraPosition must not be null");
        }
        return new CameraUpdate(cameraPosition);
    }
}
