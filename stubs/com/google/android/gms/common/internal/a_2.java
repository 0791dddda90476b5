// Stands for Play services' GmsClient: binds the service named by its start action directly.
package com.google.android.gms.common.internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.common.api.i_2;
import com.google.android.gms.common.api.j;
import com.google.android.gms.internal.firebase_auth_api.e_2;

public abstract class a_2 implements ServiceConnection {
    private final Context context;
    private volatile IInterface service;

    public a_2(Context context, Looper looper, int apiCode, e_2 settings, i_2 connectionCallbacks, j failureListener, int flags) {
        this.context = context;
    }

    public abstract int g();

    public abstract j5.c_2[] d();

    /** The interface descriptor the service's binder must carry. */
    public abstract String j();

    /** The action the service is started by. */
    public abstract String k();

    public abstract IInterface a(IBinder binder);

    public abstract boolean q();

    /** Binds the service registered for k(); false when there is none. */
    public boolean connect() {
        Intent intent = new Intent(k());
        ResolveInfo info = context.getPackageManager().resolveService(intent, 0);
        if (info == null) {
            return false;
        }
        intent.setClassName(info.serviceInfo.packageName, info.serviceInfo.name);
        return context.bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        try {
            if (binder != null && j().equals(binder.getInterfaceDescriptor())) {
                service = a(binder);
                return;
            }
        } catch (RemoteException e) {
            // a dead binder is treated like a wrong one
        }
        context.unbindService(this);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service = null;
    }

    /** The bound service's interface. */
    public IInterface i() {
        IInterface bound = service;
        if (bound == null) {
            throw new IllegalStateException("Not connected");
        }
        return bound;
    }
}
