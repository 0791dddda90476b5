// Stands for Play services' GoogleApiClient.ConnectionCallbacks.
package com.google.android.gms.common.api;

public interface i_2 {
}
