// Stands for Play services' ClientSettings.
package com.google.android.gms.internal.firebase_auth_api;

public class e_2 {
}
