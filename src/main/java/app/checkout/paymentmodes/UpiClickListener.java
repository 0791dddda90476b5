/*
 * Handles two UPI clicks, chosen by the type given at construction. Type 0 starts a UPI payment
 * from the PaymentModeTag on the clicked view. For a collect payment it first checks the tag's id
 * as a VPA and, if that fails, shows an error on the VPA field. Any other type toggles the collect
 * body under the collect card and turns the arrow to match.
 */
package app.checkout.paymentmodes;

import android.view.View;

import androidx.fragment.app.ArrowAnimator;

import com.cashfree.pg.core.api.state.PaymentMode;
import com.cashfree.pg.core.api.ui.PaymentInitiationData;
import com.cashfree.pg.core.hidden.utils.ValidationUtil;
import com.google.android.material.textfield.TextInputLayout;

import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;
import util.CheckoutUtil;

public final class UpiClickListener implements View.OnClickListener {
    public final int type;
    public final UpiPaymentModeView upiPaymentModeView;

    public UpiClickListener(UpiPaymentModeView upiPaymentModeView, int type) {
        this.type = type;
        this.upiPaymentModeView = upiPaymentModeView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                PaymentModeTag paymentModeTag = (PaymentModeTag) view.getTag();
                PaymentMode paymentMode = paymentModeTag.mode;
                String id = paymentModeTag.id;
                // Non-collect modes go straight to payment; UPI_COLLECT needs a non-blank id that
                // passes the VPA check, so a blank id shows the error instead. The id comes from
                // the tag, not from the live text field.
                if (paymentMode != PaymentMode.UPI_COLLECT || (!CheckoutUtil.isBlank(id) && ValidationUtil.isUpiVpaValid(id))) {
                    PaymentInitiationData paymentInitiationData = new PaymentInitiationData(paymentModeTag.mode);
                    paymentInitiationData.setId(id);
                    paymentInitiationData.setImageRawData(paymentModeTag.imageRawData);
                    paymentInitiationData.setName(paymentModeTag.name);
                    // The save flag is read from showUpiInput, which CheckedChangeListener type 2
                    // keeps in step with the checkbox.
                    paymentInitiationData.setSaveMethod(upiPaymentModeView.showUpiInput);
                    upiPaymentModeView.activity.checkoutController.startUpiPayment(paymentInitiationData);
                    break;
                } else {
                    TextInputLayout textInputLayout = upiPaymentModeView.vpaLayout;
                    textInputLayout.setError("Please enter a valid upi id.");
                    textInputLayout.setErrorEnabled(true);
                    break;
                }
            default:
                ArrowAnimator arrowAnimator = upiPaymentModeView.collectArrow;
                View collectBody = upiPaymentModeView.collectBody;
                // Showing the body starts a transition first so the
                // change animates; hiding happens immediately.
                if (collectBody.getVisibility() == View.VISIBLE) {
                    collectBody.setVisibility(View.GONE);
                    arrowAnimator.close();
                    break;
                } else {
                    TransitionManager.beginDelayedTransition(upiPaymentModeView.collectCard, new AutoTransition());
                    collectBody.setVisibility(View.VISIBLE);
                    arrowAnimator.open();
                    break;
                }
        }
    }
}
