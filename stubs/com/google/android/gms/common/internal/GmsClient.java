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

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.GoogleApiClient;

public abstract class GmsClient implements ServiceConnection {
    private final Context context;
    private volatile IInterface service;

    public GmsClient(Context context, Looper looper, int apiCode, ClientSettings settings,
                     GoogleApiClient.ConnectionCallbacks connectionCallbacks,
                     GoogleApiClient.OnConnectionFailedListener failureListener, int flags) {
        this.context = context;
    }

    public abstract int getMinApkVersion();

    public abstract Feature[] getApiFeatures();

    /** The interface descriptor the service's binder must carry. */
    public abstract String getServiceDescriptor();

    /** The action the service is started by. */
    public abstract String getStartServiceAction();

    public abstract IInterface createServiceInterface(IBinder binder);

    public abstract boolean usesClientTelemetry();

    /** Binds the service registered for getStartServiceAction(); false when there is none. */
    public boolean connect() {
        Intent intent = new Intent(getStartServiceAction());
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
            if (binder != null && getServiceDescriptor().equals(binder.getInterfaceDescriptor())) {
                service = createServiceInterface(binder);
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
    public IInterface getService() {
        IInterface bound = service;
        if (bound == null) {
            throw new IllegalStateException("Not connected");
        }
        return bound;
    }
}
