/*
 * A Binder callback, registered under the IRegisterCallback descriptor, that completes a
 * TaskCompletionSource when the service replies. onTransact handles only transaction code 1. It
 * reads a Status, a string and a payload in that order, rejects the parcel if any bytes are left
 * unread, and then passes the three values to SdkUtils.setResultOrApiException, which sets either
 * a result or an exception on the task. The api argument is only checked for null and is not
 * stored.
 */
package app.messaging;

import android.os.BadParcelableException;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

import io.flutter.view.StringUtil;

import java.util.Objects;

public final class RegisterCallbackStub extends Binder implements IInterface {
    /**
     * The task this callback completes.
     */
    public final TaskCompletionSource completionSource;

    public RegisterCallbackStub(CloudMessagingApi cloudMessagingApi, TaskCompletionSource taskCompletionSource) {
        super();
        this.completionSource = taskCompletionSource;
        Objects.requireNonNull(cloudMessagingApi);
        // Attaching the descriptor lets queryLocalInterface return this object in the same
        // process. It is also the value getInterfaceDescriptor returns for enforceInterface to
        // check.
        attachInterface(this, "com.google.android.gms.cloudmessaging.internal.IRegisterCallback");
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        // Codes above LAST_CALL_TRANSACTION belong to Binder itself. Only user
        // codes must carry the interface token.
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            if (super.onTransact(code, parcel, reply, flags)) {
                return true;
            }
        } else {
            // Throws when the caller's interface token does not match this descriptor.
            parcel.enforceInterface(getInterfaceDescriptor());
        }
        if (code != 1) {
            // Any other user code returns false, which tells Binder the call was not handled.
            return false;
        }
        // Each parcelable is preceded by a presence flag
        Status status = parcel.readInt() == 0 ? null : Status.CREATOR.createFromParcel(parcel);
        // The read order must match the order the sender wrote the values in.
        String result = parcel.readString();
        com.google.android.gms.common.api.CallbackPayload payload = parcel.readInt() != 0
                ? com.google.android.gms.common.api.CallbackPayload.CREATOR.createFromParcel(parcel) : null;
        int dataAvail = parcel.dataAvail();
        // Unread bytes mean the parcel layout differs from what was expected, so the call fails
        // and partial data is not used.
        if (dataAvail > 0) {
            StringBuilder builder = new StringBuilder(String.valueOf(dataAvail).length() + 45);
            throw new BadParcelableException(StringUtil.append(builder, "Parcel data not fully consumed, unread size: ", dataAvail));
        }
        // The task completes only after the whole parcel has been read and checked.
        android.support.v4.media.session.SdkUtils.setResultOrApiException(status, result, this.completionSource);
        return true;
    }
}
