package app.payment.ui;

import android.content.DialogInterface;

/* DismissListener - small listener to clean up timers and the polling thread */
public final class DismissListener implements DialogInterface.OnDismissListener {
    public final QrPaymentDialog target;

    public DismissListener(QrPaymentDialog owner) {
        this.target = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        QrPaymentDialog owner = target;
        // cancel any running timers
        if (owner.reconTimer != null) {
            owner.reconTimer.cancel();
        }
        if (owner.countdownTimer != null) {
            owner.countdownTimer.cancel();
        }
        // the polling thread ends once a request in flight is done
        owner.verificationExecutor.shutdown();
    }
}
