// Stands for Play services' GoogleApi: builds its api's client and connects it.
package com.google.android.gms.common.api;

import android.content.Context;

import com.cashfree.pg.core.api.ui.CoreBaseActivity;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

public class GoogleApi {
    private final Context context;
    private final Api api;
    private final Api.ApiOptions options;
    private GmsClient client;

    public GoogleApi(Context context, CoreBaseActivity activity, Api api, Api.ApiOptions options, Settings settings) {
        this.context = context;
        this.api = api;
        this.options = options;
    }

    /** The api's client, built and connected on first use. */
    public synchronized GmsClient getClient() {
        if (client == null) {
            client = api.builder.buildClient(context, context.getMainLooper(), new ClientSettings(), options, null, null);
            client.connect();
        }
        return client;
    }

    /** Stands for GoogleApi.Settings. */
    public static final class Settings {
    }
}
