// Stand-in for com.google.android.gms.common.api.Api (Google Play Services base, served only by
// Google's Maven, not here). Names an API a GoogleApiClient is built with, e.g. AppIndex.API.
package com.google.android.gms.common.api;

public final class Api {

    private final String name;

    public Api(String name) {
        this.name = name;
    }
}
