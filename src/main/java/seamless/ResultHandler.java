/*
 * Stands in for the checkout callback while the seamless screen runs. Each outcome first restores
 * the merchant's callback. It then posts a TaskRunnable to the UI thread carrying this handler
 * plus the order id (kind 26) or the error (kind 25).
 */
package seamless;

import com.cashfree.pg.core.api.CFCorePaymentGatewayService;
import com.cashfree.pg.core.api.callback.CFCheckoutResponseCallback;
import com.cashfree.pg.core.api.utils.CFErrorResponse;
import com.cashfree.pg.core.api.utils.ThreadUtil;
import com.cashfree.pg.ui.hidden.seamless.CFDropSeamlessActivity;

import app.dispatch.TaskRunnable;

/**
 * The seamless screen's payment callback. The merchant's callback is put back before the outcome
 * is handled, so the screen's reports reach the merchant.
 */
public final class ResultHandler implements CFCheckoutResponseCallback {
    public final CFDropSeamlessActivity activity;
    /**
     * The callback installed before this handler replaced it. It may be null, which reportFailure
     * and SessionFinishRunnable both check for.
     */
    public final CFCheckoutResponseCallback merchant;

    public ResultHandler(CFDropSeamlessActivity activity, CFCheckoutResponseCallback merchant) {
        this.activity = activity;
        this.merchant = merchant;
    }

    @Override
    public void onPaymentVerify(String orderId) {
        CFCorePaymentGatewayService.getInstance().setCheckoutCallback(merchant);
        ThreadUtil.runOnUIThread(new TaskRunnable(26, this, orderId));
    }

    @Override
    public void onPaymentFailure(CFErrorResponse cfErrorResponse, String orderId) {
        CFCorePaymentGatewayService.getInstance().setCheckoutCallback(merchant);
        // The orderId argument is not forwarded here; only the error travels to the UI thread.
        ThreadUtil.runOnUIThread(new TaskRunnable(25, this, cfErrorResponse));
    }
}
