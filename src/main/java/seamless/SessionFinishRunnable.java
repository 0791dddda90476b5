/*
 * A runnable that, when run, fetches the checkout callback currently installed and reports orderId
 * to it as verified. If no callback is set, it does nothing.
 */
package seamless;

import com.cashfree.pg.core.api.CFCorePaymentGatewayService;
import com.cashfree.pg.core.api.callback.CFCheckoutResponseCallback;

/**
 * Reports a verified order to the merchant's callback.
 */
public final class SessionFinishRunnable implements Runnable {
    public final String orderId;
    public final int kind;

    public SessionFinishRunnable(String orderId, int kind) {
        this.orderId = orderId;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The callback is looked up at run time, so the runnable uses whichever callback is
        // installed by then.
        CFCheckoutResponseCallback callback = CFCorePaymentGatewayService.getInstance().getCheckoutCallback();
        if (callback != null) {
            callback.onPaymentVerify(orderId);
        }
    }
}
