package com.google.android.gms.common.api;

/**
 * Stands for Play services' OnConnectionFailedListener.
 */
public interface j {
}
