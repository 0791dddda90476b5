package com.cashfree.pg.network;

/**
 * The network check the gateway calls depend on.
 */
public interface d_2 {
    boolean isNetworkConnected();
}
