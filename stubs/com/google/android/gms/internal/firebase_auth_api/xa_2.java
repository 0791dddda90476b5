// Stands for Play services' Api: a named api with the builder of its client.
package com.google.android.gms.internal.firebase_auth_api;

import app.messaging.CloudMessagingClientBuilder;
import com.google.android.gms.common.api.c_2;

public class xa_2 {
    public final CloudMessagingClientBuilder builder;

    public xa_2(String name, CloudMessagingClientBuilder builder, c_2 clientKey) {
        this.builder = builder;
    }
}
