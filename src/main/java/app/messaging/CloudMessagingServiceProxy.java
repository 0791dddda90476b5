/*
 * Wraps a service binder as an IInterface that only returns that binder. It defines no calls of
 * its own.
 */
package app.messaging;

import android.os.IBinder;
import android.os.IInterface;

public final class CloudMessagingServiceProxy implements IInterface {
    public final IBinder binder;

    public CloudMessagingServiceProxy(IBinder iBinder) {
        this.binder = iBinder;
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }
}
