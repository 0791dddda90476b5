package app.messaging;

import android.content.Context;

import com.cashfree.pg.core.api.ui.CoreBaseActivity;
import com.google.android.gms.internal.firebase_auth_api.xa_2;

/**
 * Play services API handle named "CloudMessaging.API", built once when the class loads, together
 * with its client key.
 */
public final class CloudMessagingApi extends com.google.android.gms.common.api.h_2 {
    public static final xa_2 API;

    static {
        com.google.android.gms.common.api.c_2 clientKey = new com.google.android.gms.common.api.c_2();
        CloudMessagingClientBuilder builder = new CloudMessagingClientBuilder(0);
        API = new xa_2("CloudMessaging.API", builder, clientKey);
    }

    public CloudMessagingApi(Context context, CoreBaseActivity fragmentActivityLifeCycleHandler, xa_2 api, com.google.android.gms.common.api.b_2 callbacks, com.google.android.gms.common.api.g_2 onConnectionFailedListener) {
        super(context, fragmentActivityLifeCycleHandler, api, callbacks, onConnectionFailedListener);
    }
}
