package upiflow;

import com.cashfree.pg.ui.hidden.checkout.CashfreeNativeCheckoutActivity;

/**
 * Where the checkout's UPI apps sheet sends the chosen app.
 */
public final class UpiCallback {
    public final CashfreeNativeCheckoutActivity checkout;

    public UpiCallback(CashfreeNativeCheckoutActivity checkout) {
        this.checkout = checkout;
    }
}
