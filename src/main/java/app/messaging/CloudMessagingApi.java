/*
 * Wraps the Play services GoogleApi base class for cloud messaging. A static Api descriptor ties a
 * name, a client builder and a new client key together, and the constructor passes all its
 * arguments straight to the base class.
 */
package app.messaging;

import android.content.Context;

import com.cashfree.pg.core.api.ui.CoreBaseActivity;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;

public final class CloudMessagingApi extends GoogleApi {
    public static final Api API;

    static {
        Api.ClientKey clientKey = new Api.ClientKey();
        CloudMessagingClientBuilder builder = new CloudMessagingClientBuilder(0);
        // The GoogleApi machinery uses this descriptor to find the builder and key for this API.
        API = new Api("CloudMessaging.API", builder, clientKey);
    }

    public CloudMessagingApi(Context context, CoreBaseActivity fragmentActivityLifeCycleHandler, Api api, Api.ApiOptions callbacks, GoogleApi.Settings onConnectionFailedListener) {
        super(context, fragmentActivityLifeCycleHandler, api, callbacks, onConnectionFailedListener);
    }
}
