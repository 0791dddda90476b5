package app.checkout.state;

import com.cashfree.pg.ui.api.CFDropCheckoutPayment;

/**
 * Where the merchant's checkout payment waits for the checkout screens.
 */
public final class CheckoutStore {
    public static final CheckoutStore instance = new CheckoutStore();

    private CFDropCheckoutPayment payment;

    public synchronized CFDropCheckoutPayment getPayment() {
        return payment;
    }

    public synchronized void setPayment(CFDropCheckoutPayment payment) {
        this.payment = payment;
    }
}
