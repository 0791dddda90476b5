// Stands for Play services' Api: a named api with the builder of its client.
package com.google.android.gms.common.api;

import app.messaging.CloudMessagingClientBuilder;

public class Api {
    public final CloudMessagingClientBuilder builder;

    public Api(String name, CloudMessagingClientBuilder builder, ClientKey clientKey) {
        this.builder = builder;
    }

    /** Stands for Api.ApiOptions. */
    public interface ApiOptions {
    }

    /** Stands for Api.ClientKey. */
    public static final class ClientKey {
    }
}
