// Stand-in for com.google.android.gms.maps.CameraUpdate (Google Play Services maps, not served
// here). Made by CameraUpdateFactory; holds the camera position to move to.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
