package upisheet;

import seamless.PaymentHost;

/**
 * Ties the seamless UPI sheet to the payment it pays.
 */
public final class UpiPresenter {
    public final PaymentHost host;
    public UpiDialog dialog;

    public UpiPresenter(PaymentHost host) {
        this.host = host;
    }
}
