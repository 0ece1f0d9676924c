/*
 * Stand-in for Google Play services (stubs/gms): the real library needs the Play services app of a
 * phone. Only the members that the app calls, doing their work on this machine.
 */
package com.google.android.gms.common.api;

import android.content.Context;

/**
 * A client for Play services; here it only carries the context the services answer from.
 */
public final class GoogleApiClient {
    private final Context context;

    GoogleApiClient(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void connect() {
    }

    public static final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addApi(Api api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context);
        }
    }
}
