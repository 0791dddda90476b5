/*
 * Payment kinds. The gateway service sends UPI_INTENT, UPI_COLLECT and QR_CODE to the same
 * handler.
 */
package com.cashfree.pg.core.api.state;

public enum PaymentMode {
    NET_BANKING, PAY_LATER, UPI_INTENT, UPI_COLLECT, WALLET, QR_CODE, CARD
}
