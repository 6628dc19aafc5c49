// Stand-in for com.google.android.gms.maps.UiSettings (Google Play Services maps, not served
// here). The blank stand-in map has no gestures to switch; the setting is only kept.
package com.google.android.gms.maps;

public final class UiSettings {

    private boolean allGesturesEnabled = true;

    UiSettings() {
    }

    public void setAllGesturesEnabled(boolean enabled) {
        allGesturesEnabled = enabled;
    }
}
