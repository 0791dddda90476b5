package com.google.android.gms.common.api;

/**
 * Stands for Play services' ConnectionCallbacks.
 */
public interface i_2 {
}
