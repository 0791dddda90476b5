/*
 * Builds a CloudMessagingClient from the context, looper, client settings and the two connection
 * callbacks. The kind given to the constructor is not kept.
 */
package app.messaging;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

/**
 * Builds the CloudMessagingClient of CloudMessagingApi.API. Kind 0 is the only kind built.
 */
public final class CloudMessagingClientBuilder {
    public CloudMessagingClientBuilder(int kind) {
    }

    public CloudMessagingClient buildClient(Context context, Looper looper, ClientSettings settings, Api.ApiOptions options, GoogleApiClient.ConnectionCallbacks connectionCallbacks,
                                          GoogleApiClient.OnConnectionFailedListener failureListener) {
        // The API options argument is not forwarded. Both int arguments are passed as 0, whatever
        // the options.
        return new CloudMessagingClient(context, looper, 0, settings, connectionCallbacks, failureListener, 0);
    }
}
