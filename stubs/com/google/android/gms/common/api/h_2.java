// Stands for Play services' GoogleApi: builds its api's client and connects it.
package com.google.android.gms.common.api;

import android.content.Context;

import com.cashfree.pg.core.api.ui.CoreBaseActivity;
import com.google.android.gms.common.internal.a_2;
import com.google.android.gms.internal.firebase_auth_api.e_2;
import com.google.android.gms.internal.firebase_auth_api.xa_2;

public class h_2 {
    private final Context context;
    private final xa_2 api;
    private final b_2 options;
    private a_2 client;

    public h_2(Context context, CoreBaseActivity activity, xa_2 api, b_2 options, g_2 settings) {
        this.context = context;
        this.api = api;
        this.options = options;
    }

    /** The api's client, built and connected on first use. */
    public synchronized a_2 getClient() {
        if (client == null) {
            client = api.builder.buildClient(context, context.getMainLooper(), new e_2(), options, null, null);
            client.connect();
        }
        return client;
    }
}
