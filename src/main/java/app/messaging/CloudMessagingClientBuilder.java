package app.messaging;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.b_2;
import com.google.android.gms.common.api.i_2;
import com.google.android.gms.common.api.j;
import com.google.android.gms.internal.firebase_auth_api.e_2;

/**
 * Builds the CloudMessagingClient of CloudMessagingApi.API. Kind 0 is the only kind built.
 */
public final class CloudMessagingClientBuilder {
    public CloudMessagingClientBuilder(int kind) {
    }

    public CloudMessagingClient buildClient(Context context, Looper looper, e_2 settings, b_2 options, i_2 connectionCallbacks, j failureListener) {
        return new CloudMessagingClient(context, looper, 0, settings, connectionCallbacks, failureListener, 0);
    }
}
