package com.cashfree.pg.network;

/**
 * The network check the gateway calls depend on.
 */
public interface NetworkCheck {
    boolean isNetworkConnected();
}
