package com.cashfree.pg.base;

/**
 * A one-value result callback.
 */
public interface d_2 {
    void a(Object value);
}
