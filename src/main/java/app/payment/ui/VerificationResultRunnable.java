/*
 * Runs on the UI thread with a polling outcome for a QrPaymentDialog. Type 0 marks the persisted
 * transaction state FAILED, still reports the order id through onPVVerified, and dismisses the
 * dialog. Any other type plays a circular reveal of successView from its centre, provided the
 * dialog is still showing; RevealAnimatorListener takes over when the animation ends.
 */
package app.payment.ui;

import android.animation.Animator;
import android.view.View;
import android.view.ViewAnimationUtils;

import com.cashfree.pg.core.api.persistence.CFPersistence;
import com.cashfree.pg.core.api.state.TxnState;
import com.cashfree.pg.ui.api.CFDropCheckoutPayment;

public final class VerificationResultRunnable implements Runnable {
    public final PollingResultListener listener;
    public final CFDropCheckoutPayment payment;
    public final int resultType;

    public VerificationResultRunnable(PollingResultListener listener, CFDropCheckoutPayment payment, int resultType) {
        this.resultType = resultType;
        this.listener = listener;
        this.payment = payment;
    }

    @Override
    public final void run() {
        switch (this.resultType) {
            case 0:
                CFPersistence.getInstance().setStatus(TxnState.FAILED);
                QrPaymentDialog qrPaymentDialog = this.listener.dialog;
                qrPaymentDialog.listener.onPVVerified(this.payment.getCfSession().getOrderId());
                qrPaymentDialog.dismiss();
                return;
            default:
                QrPaymentDialog dialog = this.listener.dialog;
                // Skips the animation if the dialog has already closed, for instance after the
                // countdown expired.
                if (!dialog.isShowing()) return;
                int cx = (dialog.successView.getLeft() + dialog.successView.getRight()) / 2;
                int cy = (dialog.successView.getTop() + dialog.successView.getBottom()) / 2;
                // Using the larger side as the radius covers the whole view from its centre: for a
                // 400×300 view the radius is 400, more than the half-diagonal of 250.
                int finalRadius = Math.max(dialog.successView.getWidth(), dialog.successView.getHeight());
                Animator animator = ViewAnimationUtils.createCircularReveal(dialog.successView, cx, cy, 0, finalRadius);
                animator.setDuration(500);
                animator.addListener(new RevealAnimatorListener(dialog, this.payment));
                // Made visible just before the animation starts, so the reveal draws it growing
                // from radius 0.
                dialog.successView.setVisibility(View.VISIBLE);
                animator.start();
                return;
        }
    }
}
