/*
 * Handles both exit dialog buttons. Each one closes the dialog, and only kind 1 goes on to confirm
 * the exit.
 */
package app.payment.ui;

import android.view.View;

/**
 * The exit dialog's buttons: 0 no (stay), 1 yes (the checkout exits).
 */
public final class ExitClickListener implements View.OnClickListener {
    public final ExitDialog dialog;
    public final int kind;

    public ExitClickListener(ExitDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed first, for both kinds, so it is already gone when the exit
        // callback runs.
        dialog.dismiss();
        if (kind == 1) {
            dialog.callback.onExitConfirmed();
        }
    }
}
