package com.cashfree.pg.base;

/**
 * A one-value result callback.
 */
public interface ResultListener {
    void onResult(Object value);
}
