package com.google.android.gms.internal.firebase_auth_api;

/**
 * Stands for Play services' ClientSettings.
 */
public class e_2 {
}
