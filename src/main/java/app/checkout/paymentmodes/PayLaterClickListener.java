/*
 * Serves the three kinds of click in the pay later section, chosen by the type given at
 * construction. Type 0 is the pay button. It logs an analytics event, then builds
 * PaymentInitiationData from the option on the button's tag and the typed phone number and starts
 * the pay later payment. Type 1 is the header: it clears any selection and toggles the body open
 * or closed. Any other type is a provider card. It outlines the card, moves its option onto the
 * pay button, and enables pay only when the phone text is exactly 10 characters long.
 */
package app.checkout.paymentmodes;

import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.ArrowAnimator;

import app.payment.ui.AnalyticsParamMap;
import com.cashfree.pg.core.api.state.PaymentMode;
import com.cashfree.pg.core.api.ui.PaymentInitiationData;
import com.cashfree.pg.core.api.utils.AnalyticsUtil;
import com.cashfree.pg.core.hidden.analytics.UserEvents;
import com.cashfree.pg.core.hidden.network.response.models.config.PaymentOption;
import com.cashfree.pg.ui.hidden.checkout.CashfreeNativeCheckoutActivity;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputLayout;

import java.util.AbstractMap;

import io.flutter.view.StringUtil;

public final class PayLaterClickListener implements View.OnClickListener {
    public final int type;
    public final PayLaterMode payLaterMode;

    public PayLaterClickListener(PayLaterMode payLaterMode, int type) {
        this.type = type;
        this.payLaterMode = payLaterMode;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                TextInputLayout textInputLayout = payLaterMode.phoneLayout;
                // The option was put on the pay button's tag by the card branch below; the button
                // is disabled until a card tap does that.
                PaymentOption paymentOption = (PaymentOption) view.getTag();
                AbstractMap map = new AnalyticsParamMap(0);
                map.put("payment_mode", PaymentMode.PAY_LATER.name());
                map.put("payment_method", paymentOption.getDisplay());
                AnalyticsUtil.addEvent(UserEvents.cfevent_payment_method_select, map);
                // With no text object the payment is not started; an error is shown on the phone
                // field instead.
                if (payLaterMode.phoneInput.getText() != null) {
                    String phoneNo = payLaterMode.phoneInput.getText().toString();
                    String imageUrl = StringUtil.payLaterLogoUrl(paymentOption.getNick());
                    PaymentInitiationData paymentInitiationData = new PaymentInitiationData(PaymentMode.PAY_LATER);
                    paymentInitiationData.setId(paymentOption.getNick());
                    paymentInitiationData.setName(paymentOption.getSanitizedName());
                    paymentInitiationData.setPhoneNo(phoneNo);
                    paymentInitiationData.setCode(paymentOption.getCode());
                    paymentInitiationData.setImageURL(imageUrl);
                    // saveChecked mirrors the save checkbox through CheckedChangeListener type 1.
                    paymentInitiationData.setSaveMethod(payLaterMode.saveChecked);
                    payLaterMode.activity.checkoutController.startPayLaterPayment(paymentInitiationData);
                    break;
                } else {
                    textInputLayout.setError("Please Enter a valid phone no.");
                    textInputLayout.setErrorEnabled(true);
                    break;
                }
            case 1:
                CashfreeNativeCheckoutActivity cashfreeNativeCheckoutActivity = payLaterMode.activity;
                ArrowAnimator arrowAnimator = payLaterMode.arrowHolder;
                // Passing null resets every card's outline and disables pay, so opening or closing
                // the section always drops the earlier choice.
                payLaterMode.highlightSelection(null);
                if (payLaterMode.expanded) {
                    payLaterMode.body.setVisibility(View.GONE);
                    payLaterMode.expanded = false;
                    arrowAnimator.close();
                    // The keyboard is hidden on collapse because the phone field inside the body
                    // may still hold focus.
                    cashfreeNativeCheckoutActivity.hideKeyboard();
                    break;
                } else {
                    payLaterMode.body.setVisibility(View.VISIBLE);
                    payLaterMode.expanded = true;
                    arrowAnimator.open();
                    cashfreeNativeCheckoutActivity.collapseOtherSections(PaymentMode.PAY_LATER);
                    break;
                }
            default:
                // Cards are matched by reference, so only the tapped card keeps its outline, and
                // the next line then colors it with the theme.
                payLaterMode.highlightSelection((PaymentOption) view.getTag());
                ((MaterialCardView) view).setStrokeColor(Color.parseColor(payLaterMode.theme.getNavigationBarBackgroundColor()));
                // Clears any earlier phone error now that a new provider was picked.
                payLaterMode.phoneLayout.setErrorEnabled(false);
                MaterialButton materialButton = payLaterMode.payButton;
                materialButton.setTag(view.getTag());
                if (payLaterMode.phoneInput.getText() != null) {
                    // a phone number is expected to have exactly 10 characters
                    materialButton.setEnabled(payLaterMode.phoneInput.getText().toString().length() == 10);
                    break;
                } else {
                    materialButton.setEnabled(false);
                    break;
                }
        }
    }
}
