/*
 * Runs the QR dialog's countdown of 300000 ms, ticking every 1000 ms, and writes the time left as
 * mm:ss into timerText. On expiry it shows 00:00, reports onPVFailed to the dialog's listener and
 * dismisses the dialog.
 */
package app.payment.ui;

import android.os.CountDownTimer;

import java.util.Locale;

public final class QrCountdownTimer extends CountDownTimer {
    public final QrPaymentDialog dialog;

    public QrCountdownTimer(QrPaymentDialog dialog) {
        super(300000L, 1000L);
        this.dialog = dialog;
    }

    @Override
    public final void onFinish() {
        dialog.timerText.setText(String.format(Locale.getDefault(), "%02d:%02d", 0, 0));
        dialog.listener.onPVFailed();
        dialog.dismiss();
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // For example, 125000 ms left gives 2 minutes and 5 seconds, shown as "02:05". Minutes are
        // not taken modulo 60, which is fine within five minutes.
        int seconds = (int) ((millisUntilFinished / 1000) % 60);
        int minutes = (int) (millisUntilFinished / (1000 * 60));
        this.dialog.timerText.setText(String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds));
    }
}
