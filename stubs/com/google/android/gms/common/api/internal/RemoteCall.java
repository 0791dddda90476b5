// Stands for Play services' RemoteCall: runs a call on a connected client and settles the task
// completion source with its outcome.
package com.google.android.gms.common.api.internal;

import android.os.RemoteException;

public interface RemoteCall {
    void accept(Object client, Object source) throws RemoteException;
}
