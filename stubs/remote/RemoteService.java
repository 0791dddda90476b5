// Stands for a Play services service interface taking a request and a result callback (code 63).
package remote;

import android.os.IBinder;

public class RemoteService extends BinderProxy {
    public static final String DESCRIPTOR = "remote.IRemoteService";

    public RemoteService(IBinder remote) {
        super(remote, DESCRIPTOR);
    }
}
