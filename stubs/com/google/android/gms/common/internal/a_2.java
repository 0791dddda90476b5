// Stands for Play services' GmsClient: only its shape here (the binding client comes with the
// cloud-messaging client); i() gives the service interface of the bound service.
package com.google.android.gms.common.internal;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.i_2;
import com.google.android.gms.common.api.j;
import com.google.android.gms.internal.firebase_auth_api.e_2;

import j5.c_2;

public abstract class a_2 {
    public a_2(Context context, Looper looper, int apiCode, e_2 settings, i_2 callbacks, j failureListener,
               int flags) {
    }

    public abstract int g();

    public abstract c_2[] d();

    public abstract String j();

    public abstract String k();

    public abstract IInterface a(IBinder binder);

    public abstract boolean q();

    public IInterface i() {
        throw new IllegalStateException("Not connected. Call connect() and wait for onConnected() to be called.");
    }
}
