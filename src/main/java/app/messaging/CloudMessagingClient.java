/*
 * A GmsClient that connects to the Play services cloud messaging service. The base class binds
 * using the start action, checks the binder against the service descriptor, and also reads the
 * minimum Play services version, the feature list and the telemetry flag from these overrides.
 * createServiceInterface turns the binder it gets back into a CloudMessagingServiceProxy.
 */
package app.messaging;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.cloudmessaging.CloudMessagingFeatures;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.GoogleApiClient;

public final class CloudMessagingClient extends com.google.android.gms.common.internal.GmsClient {
    public CloudMessagingClient(Context context, Looper looper, int id, com.google.android.gms.common.internal.ClientSettings settings, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener failureListener, int flags) {
        super(context, looper, id, settings, connectionCallbacks, failureListener, flags);
    }

    @Override
    public final int getMinApkVersion() {
        // GmsClient compares this value with the installed Play services version when it connects.
        return 261200000;
    }

    @Override
    public final Feature[] getApiFeatures() {
        return CloudMessagingFeatures.ALL_FEATURES;
    }

    @Override
    public final String getServiceDescriptor() {
        return "com.google.android.gms.cloudmessaging.internal.ICloudMessagingService";
    }

    @Override
    public final String getStartServiceAction() {
        // The intent action the base class binds with to reach the service.
        return "com.google.android.gms.cloudmessaging.service.START";
    }

    @Override
    public final IInterface createServiceInterface(IBinder iBinder) {
        CloudMessagingServiceProxy proxy;
        if (iBinder == null) {
            // A null binder produces no interface.
            return null;
        }
        // This descriptor must match getServiceDescriptor() and the one the service attaches.
        IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.cloudmessaging.internal.ICloudMessagingService");
        // Reuses the local object when the binder is in the same process and is already a proxy.
        // Otherwise it wraps the binder.
        if (localInterface instanceof CloudMessagingServiceProxy) {
            proxy = (CloudMessagingServiceProxy) localInterface;
        } else {
            proxy = new CloudMessagingServiceProxy(iBinder);
        }
        return proxy;
    }

    @Override
    public final boolean usesClientTelemetry() {
        return true;
    }
}
