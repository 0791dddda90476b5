// Stands for Play services' GoogleApi.Settings.
package com.google.android.gms.common.api;

public final class g_2 {
}
