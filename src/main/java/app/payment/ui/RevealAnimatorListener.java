/*
 * When the success reveal animation ends, waits 1000 ms and then posts a TaskRunnable of mode 5 on
 * successView, carrying this listener and the payment. Posting through the view runs that step on
 * the UI thread after the success view has been visible for a second.
 */
package app.payment.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.dispatch.TaskRunnable;

import com.cashfree.pg.ui.api.CFDropCheckoutPayment;

public final class RevealAnimatorListener extends AnimatorListenerAdapter {
    public final QrPaymentDialog dialog;
    public final CFDropCheckoutPayment payment;

    public RevealAnimatorListener(QrPaymentDialog dialog, CFDropCheckoutPayment payment) {
        this.dialog = dialog;
        this.payment = payment;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        long delayMillis = 1000;
        this.dialog.successView.postDelayed(new TaskRunnable(5, this, this.payment), delayMillis);
    }
}
