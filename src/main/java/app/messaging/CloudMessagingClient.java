package app.messaging;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.i_2;
import com.google.android.gms.common.api.j;

/**
 * Binds to the Play services cloud messaging service, found by the interface descriptor and start
 * action returned below.
 */
public final class CloudMessagingClient extends com.google.android.gms.common.internal.a_2 {
    public CloudMessagingClient(Context context, Looper looper, int id, com.google.android.gms.internal.firebase_auth_api.e_2 settings, i_2 connectionCallbacks, j failureListener, int flags) {
        super(context, looper, id, settings, connectionCallbacks, failureListener, flags);
    }

    @Override
    public final int g() {
        return 261200000;
    }

    @Override
    public final j5.c_2[] d() {
        return i5.g_2.b;
    }

    @Override
    public final String j() {
        return "com.google.android.gms.cloudmessaging.internal.ICloudMessagingService";
    }

    @Override
    public final String k() {
        return "com.google.android.gms.cloudmessaging.service.START";
    }

    /**
     * Returns null for a null binder. A same-process binder that already is a proxy is reused;
     * otherwise the remote binder is wrapped.
     */
    @Override
    public final IInterface a(IBinder iBinder) {
        CloudMessagingServiceProxy proxy;
        if (iBinder == null) {
            return null;
        }
        // This descriptor must match j() and the one the service attaches.
        IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.cloudmessaging.internal.ICloudMessagingService");
        if (localInterface instanceof CloudMessagingServiceProxy) {
            proxy = (CloudMessagingServiceProxy) localInterface;
        } else {
            proxy = new CloudMessagingServiceProxy(iBinder);
        }
        return proxy;
    }

    @Override
    public final boolean q() {
        return true;
    }
}
