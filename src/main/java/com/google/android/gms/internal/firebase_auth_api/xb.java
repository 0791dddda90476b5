package com.google.android.gms.internal.firebase_auth_api;

/**
 * A two-value holder whose values' types depend on its role.
 */
public class xb {
    public Object b;
    public Object c;

    public xb(Object b, Object c) {
        this.b = b;
        this.c = c;
    }
}
