// Stands for the Play services client of RemoteService.
package remote;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.GmsClient;

public class RemoteClient extends GmsClient {
    public RemoteClient(Context context, Looper looper) {
        super(context, looper, 0, null, null, null, 0);
    }

    @Override
    public int getMinApkVersion() {
        return 0;
    }

    @Override
    public Feature[] getApiFeatures() {
        return new Feature[0];
    }

    @Override
    public String getServiceDescriptor() {
        return RemoteService.DESCRIPTOR;
    }

    @Override
    public String getStartServiceAction() {
        return "remote.START";
    }

    @Override
    public IInterface createServiceInterface(IBinder binder) {
        return new RemoteService(binder);
    }

    @Override
    public boolean usesClientTelemetry() {
        return true;
    }
}
