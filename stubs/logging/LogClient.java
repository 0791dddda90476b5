// Stands for Play services' client telemetry logging client.
package logging;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.GmsClient;

public class LogClient extends GmsClient {
    public LogClient(Context context, Looper looper) {
        super(context, looper, 270, null, null, null, 0);
    }

    @Override
    public int getMinApkVersion() {
        return 203400000;
    }

    @Override
    public Feature[] getApiFeatures() {
        return new Feature[0];
    }

    @Override
    public String getServiceDescriptor() {
        return LogService.DESCRIPTOR;
    }

    @Override
    public String getStartServiceAction() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    public IInterface createServiceInterface(IBinder binder) {
        return new LogService(binder);
    }

    @Override
    public boolean usesClientTelemetry() {
        return true;
    }
}
