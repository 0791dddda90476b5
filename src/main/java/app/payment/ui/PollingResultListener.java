/*
 * Forwards verification polling outcomes to the UI thread for a QrPaymentDialog. Completion posts
 * a VerificationResultRunnable of type 1, which shows success, and failure posts type 0. Pending
 * updates are ignored.
 */
package app.payment.ui;

import com.cashfree.pg.core.api.utils.ThreadUtil;
import com.cashfree.pg.core.hidden.dao.PaymentVerificationDAO;
import com.cashfree.pg.ui.api.CFDropCheckoutPayment;

public final class PollingResultListener implements PaymentVerificationDAO.PollingListener {
    public final QrPaymentDialog dialog;
    public final CFDropCheckoutPayment payment;

    public PollingResultListener(QrPaymentDialog dialog, CFDropCheckoutPayment payment) {
        this.dialog = dialog;
        this.payment = payment;
    }

    @Override
    public final void onComplete() {
        ThreadUtil.runOnUIThread(new VerificationResultRunnable(this, this.payment, 1));
    }

    @Override
    public final void onFail() {
        ThreadUtil.runOnUIThread(new VerificationResultRunnable(this, this.payment, 0));
    }

    @Override
    public final void onPending() {
    }
}
