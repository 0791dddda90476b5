// Stands for Play services' client telemetry service interface.
package logging;

import android.os.IBinder;

import remote.BinderProxy;

public class LogService extends BinderProxy {
    public static final String DESCRIPTOR = "com.google.android.gms.common.internal.service.IClientTelemetryService";

    public LogService(IBinder remote) {
        super(remote, DESCRIPTOR);
    }
}
