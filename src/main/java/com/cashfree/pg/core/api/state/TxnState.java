/*
 * Payment status held in CFPersistence: PENDING at the start, then SUCCESS or FAILED.
 */
package com.cashfree.pg.core.api.state;

public enum TxnState {
    PENDING, SUCCESS, FAILED
}
