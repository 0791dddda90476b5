/*
 * Handles the three click roles of the wallet section, keeping all state on the owning
 * WalletPaymentModeView. Selecting a wallet card logs an analytics event and highlights that card.
 * It also stores the chosen PaymentOption as the pay button's tag and enables the button only for
 * a 10-character phone number. The pay tap reads that tag back and starts a wallet payment through
 * the activity's checkout controller. The toggle role opens or closes the wallet body and drops
 * any choice.
 */
package app.checkout.paymentmodes;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.ArrowAnimator;

import com.cashfree.pg.core.api.state.PaymentMode;
import com.cashfree.pg.core.api.ui.PaymentInitiationData;
import com.cashfree.pg.core.api.utils.AnalyticsUtil;
import com.cashfree.pg.core.hidden.analytics.UserEvents;
import com.cashfree.pg.core.hidden.network.response.models.config.PaymentOption;
import com.cashfree.pg.ui.hidden.checkout.CashfreeNativeCheckoutActivity;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputLayout;

import java.util.AbstractMap;

import io.flutter.view.StringUtil;
import app.payment.ui.AnalyticsParamMap;

public final class WalletClickListener implements View.OnClickListener {
    // 0: pay, 1: toggle the wallet section, otherwise: select a wallet
    public final int mode;

    public final WalletPaymentModeView owner;

    public WalletClickListener(WalletPaymentModeView viewOwner, int mode) {
        this.mode = mode;
        owner = viewOwner;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0: {
                final TextInputLayout phoneLayout = owner.phoneLayout;
                // The select role set this tag on the pay button, and the button stays disabled
                // until a wallet is selected.
                final PaymentOption option = (PaymentOption) view.getTag();
                final EditText phoneInput = owner.phoneInput;
                // Only a null text is rejected here. The length rule was applied when the select
                // role enabled the button.
                if (phoneInput.getText() != null) {
                    final String phoneNo = phoneInput.getText().toString();
                    final String iconUrl = StringUtil.walletLogoUrl(option.getNick());
                    final PaymentInitiationData data = new PaymentInitiationData(PaymentMode.WALLET);
                    data.setName(option.getDisplay());
                    data.setImageURL(iconUrl);
                    data.setPhoneNo(phoneNo);
                    data.setCode(option.getCode());
                    data.setId(option.getNick());
                    // The owner's save flag starts true.
                    data.setSaveMethod(owner.saveChecked);
                    owner.activity.checkoutController.startWalletPayment(data);
                } else {
                    phoneLayout.setError("Please Enter a valid phone no.");
                    phoneLayout.setErrorEnabled(true);
                }
                break;
            }

            case 1: {
                final CashfreeNativeCheckoutActivity activity = owner.activity;
                final ArrowAnimator arrow = owner.walletArrow;
                // Passing null clears every card's highlight and disables the pay button, so the
                // section opens or closes with no wallet chosen.
                owner.clearSelection(null);
                if (owner.walletExpanded) {
                    owner.walletBody.setVisibility(View.GONE);
                    owner.walletExpanded = false;
                    arrow.close();
                    activity.hideKeyboard();
                    break;
                }
                owner.walletBody.setVisibility(View.VISIBLE);
                owner.walletExpanded = true;
                arrow.open();
                activity.collapseOtherSections(PaymentMode.WALLET);
                break;
            }

            default: {
                AbstractMap eventMap = new AnalyticsParamMap(0);
                eventMap.put("payment_mode", PaymentMode.WALLET.name());
                eventMap.put("payment_method", ((PaymentOption) view.getTag()).getDisplay());
                AnalyticsUtil.addEvent(UserEvents.cfevent_payment_method_select, eventMap);
                // Cards tagged with this same PaymentOption object keep their stroke, and every
                // other card loses it.
                owner.clearSelection((PaymentOption) view.getTag());
                ((MaterialCardView) view).setStrokeColor(Color.parseColor(owner.theme.getNavigationBarBackgroundColor()));

                owner.payButton.setTag(view.getTag());

                if (owner.phoneInput.getText() != null) {
                    // The button is enabled only for exactly 10 characters. "9876543210" enables
                    // it, while "+919876543210" (13 characters) or a 9-digit entry leaves it
                    // disabled.
                    owner.payButton.setEnabled(owner.phoneInput.getText().toString().length() == 10);
                } else {
                    owner.payButton.setEnabled(false);
                }
            }
        }
    }
}
