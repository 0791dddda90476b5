/*
 * Lets the keyboard's Done action submit a UPI collect payment. It checks the VPA field's live
 * text and either shows an error on the field or runs the view's pay click on its UPI button.
 */
package app.checkout.paymentmodes;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.cashfree.pg.core.hidden.utils.ValidationUtil;
import com.google.android.material.textfield.TextInputLayout;

import util.CheckoutUtil;

public final class UpiEditorActionListener implements TextView.OnEditorActionListener {
    public final UpiPaymentModeView upiPaymentModeView;

    public UpiEditorActionListener(UpiPaymentModeView upiPaymentModeView) {
        this.upiPaymentModeView = upiPaymentModeView;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Returning false for other actions leaves them to the default editor handling.
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        }
        String vpa = upiPaymentModeView.vpaInput.getText().toString();
        if (CheckoutUtil.isBlank(vpa) || !ValidationUtil.isUpiVpaValid(vpa)) {
            TextInputLayout textInputLayout = upiPaymentModeView.vpaLayout;
            textInputLayout.setError("Please enter a valid upi id.");
            textInputLayout.setErrorEnabled(true);
        } else {
            // Reuses the pay click path, which reads mode and id from the button's tag rather than
            // the text checked here.
            upiPaymentModeView.modeClickListener.onClick(upiPaymentModeView.upiButton);
        }
        // Returning true marks Done as handled, even when invalid, so the default Done behaviour
        // does not run.
        return true;
    }
}
