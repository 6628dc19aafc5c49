// Stand-in for com.google.android.gms.appindexing.AppIndex (Google Play Services app indexing,
// served only by Google's Maven, not here). The API to build a GoogleApiClient with, and the
// (inert) App Indexing calls.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;

public final class AppIndex {

    public static final Api API = new Api("AppIndex.API");
    public static final AppIndexApi AppIndexApi = new AppIndexApi();

    private AppIndex() {
    }
}
