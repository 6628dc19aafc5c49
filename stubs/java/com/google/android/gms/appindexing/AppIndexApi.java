// Stand-in for com.google.android.gms.appindexing.AppIndexApi (Google Play Services app indexing,
// served only by Google's Maven, not here). With no Google services to report to, start and end
// do nothing.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

public final class AppIndexApi {

    AppIndexApi() {
    }

    /**
     * Returns nothing here; the real start and end return a PendingResult<Status>.
     */
    public void start(GoogleApiClient apiClient, Action action) {
    }

    public void end(GoogleApiClient apiClient, Action action) {
    }
}
