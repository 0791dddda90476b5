// Stands for Play services' GoogleApiClient.OnConnectionFailedListener.
package com.google.android.gms.common.api;

public interface j {
}
