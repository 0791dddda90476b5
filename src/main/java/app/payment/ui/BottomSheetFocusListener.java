/*
 * Reacts to focus changes on two payment inputs, chosen by action: with 0 the target is a
 * NetBankingDialog whose bottom sheet is expanded when its bank search field gains focus; with any
 * other value the target is a UPI payment view whose VPA field is tracked.
 */
package app.payment.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.checkout.paymentmodes.UpiPaymentModeView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.restocare.user.R;

import androidx.appcompat.app.AppCompatDialog;
import util.CheckoutUtil;

/* BottomSheetFocusListener - small wrapper for focus change handling */
public final class BottomSheetFocusListener implements View.OnFocusChangeListener {
    public final int action;
    public final Object target;

    public BottomSheetFocusListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // If this is the bank name view, expand the sheet
        if (action == 0) {
            AppCompatDialog dialog = (NetBankingDialog) target;
            if (hasFocus) {
                BottomSheetBehavior behavior = BottomSheetBehavior.from(
                        dialog.findViewById(R.id.design_bottom_sheet));
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
            return;
        }

        // Otherwise this is the UPI VPA view: hide the keyboard when focus is lost
        UpiPaymentModeView upiView = (UpiPaymentModeView) target;
        // Gaining focus clears the VPA selection; losing it hides the soft keyboard for this
        // field's window.
        if (hasFocus) {
            upiView.clearSelection("vpa");
        } else {
            InputMethodManager imm = (InputMethodManager)
                    v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }

        // Runs on both gain and loss of focus: a blank VPA turns the UPI button off, while a
        // non-blank one leaves the button's state as the text watcher set it.
        String vpa = upiView.vpaInput.getText().toString();
        if (CheckoutUtil.isBlank(vpa)) {
            upiView.upiButton.setEnabled(false);
        }
    }
}
