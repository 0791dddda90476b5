/*
 * Copies a checkbox's checked state into a flag on one of several payment-mode views, picked by
 * the type given at construction. Type 0 sets NetBankingMode.saveChecked, 1 sets
 * PayLaterMode.saveChecked, 2 sets UpiPaymentModeView.showUpiInput, and any other value sets
 * WalletPaymentModeView.saveChecked. The view passed in must be of the class its type expects, or
 * the cast throws ClassCastException.
 */
package app.checkout.paymentmodes;

import android.widget.CompoundButton;

import paymentview.PaymentModeView;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int type;
    public final PaymentModeView modeView;

    public CheckedChangeListener(PaymentModeView paymentModeView, int type) {
        this.type = type;
        this.modeView = paymentModeView;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.type) {
            case 0:
                ((NetBankingMode) this.modeView).saveChecked = isChecked;
                break;
            case 1:
                ((PayLaterMode) this.modeView).saveChecked = isChecked;
                break;
            case 2:
                ((UpiPaymentModeView) this.modeView).showUpiInput = isChecked;
                break;
            default:
                ((WalletPaymentModeView) this.modeView).saveChecked = isChecked;
                break;
        }
    }
}
