// Stands for Play services' client telemetry logging client.
package logging;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.internal.a_2;

import j5.c_2;

public class LogClient extends a_2 {
    public LogClient(Context context, Looper looper) {
        super(context, looper, 270, null, null, null, 0);
    }

    @Override
    public int g() {
        return 203400000;
    }

    @Override
    public c_2[] d() {
        return new c_2[0];
    }

    @Override
    public String j() {
        return LogService.DESCRIPTOR;
    }

    @Override
    public String k() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    public IInterface a(IBinder binder) {
        return new LogService(binder);
    }

    @Override
    public boolean q() {
        return true;
    }
}
