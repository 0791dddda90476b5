// Stands for the Play services client of RemoteService.
package remote;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.internal.a_2;

import j5.c_2;

public class RemoteClient extends a_2 {
    public RemoteClient(Context context, Looper looper) {
        super(context, looper, 0, null, null, null, 0);
    }

    @Override
    public int g() {
        return 0;
    }

    @Override
    public c_2[] d() {
        return new c_2[0];
    }

    @Override
    public String j() {
        return RemoteService.DESCRIPTOR;
    }

    @Override
    public String k() {
        return "remote.START";
    }

    @Override
    public IInterface a(IBinder binder) {
        return new RemoteService(binder);
    }

    @Override
    public boolean q() {
        return true;
    }
}
