// Stands for Play services' GoogleApiClient: its connection callback and failure listener types.
package com.google.android.gms.common.api;

public final class GoogleApiClient {
    private GoogleApiClient() {
    }

    public interface ConnectionCallbacks {
    }

    public interface OnConnectionFailedListener {
    }
}
