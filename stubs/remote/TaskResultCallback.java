// Stands for a Play services status callback (kind 0): transaction 1 carries a status code and
// message; success completes the task with null, anything else fails it with an ApiException.
package remote;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

public class TaskResultCallback extends Binder {
    private final TaskCompletionSource<Object> source;

    public TaskResultCallback(int kind, TaskCompletionSource<Object> source) {
        this.source = source;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return super.onTransact(code, data, reply, flags);
        }
        Status status = new Status(data.readInt(), data.readString());
        if (status.isSuccess()) {
            source.setResult(null);
        } else {
            source.setException(new ApiException(status));
        }
        return true;
    }
}
