// Stands for Play services' Api.ClientKey.
package com.google.android.gms.common.api;

public final class c_2 {
}
