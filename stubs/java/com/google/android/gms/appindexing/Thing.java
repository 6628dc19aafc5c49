// Stand-in for com.google.android.gms.appindexing.Thing (Google Play Services app indexing,
// served only by Google's Maven, not here). The page an App Indexing action is about.
package com.google.android.gms.appindexing;

import android.net.Uri;

public class Thing {

    final String name;
    final Uri url;

    Thing(String name, Uri url) {
        this.name = name;
        this.url = url;
    }

    public static class Builder {

        private String name;
        private Uri url;

        public Builder() {
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setUrl(Uri url) {
            this.url = url;
            return this;
        }

        public Thing build() {
            return new Thing(name, url);
        }
    }
}
