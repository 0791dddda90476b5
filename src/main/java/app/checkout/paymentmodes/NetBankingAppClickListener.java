/*
 * Handles a tap on one bank card in the net banking grid. It clears the outline on every other
 * card and draws the tapped card's outline in the theme's navigation bar color. It then logs a
 * payment-method-select analytics event naming the bank. Finally it leaves that bank's
 * NetBankingTag on the shared pay button and enables the button. Each card gets its own instance,
 * holding that card's tag and option.
 */
package app.checkout.paymentmodes;

import android.graphics.Color;
import android.view.View;

import app.payment.ui.AnalyticsParamMap;

import com.cashfree.pg.core.api.state.PaymentMode;
import com.cashfree.pg.core.api.utils.AnalyticsUtil;
import com.cashfree.pg.core.hidden.analytics.UserEvents;
import com.cashfree.pg.core.hidden.network.response.models.config.PaymentOption;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import java.util.AbstractMap;

public final class NetBankingAppClickListener implements View.OnClickListener {
    public final NetBankingMode netBankingMode;
    public final NetBankingTag netBankingTag;
    public final MaterialCardView card;
    public final PaymentOption paymentOption;

    public NetBankingAppClickListener(NetBankingMode netBankingMode, NetBankingTag netBankingTag, MaterialCardView materialCardView, PaymentOption paymentOption) {
        this.netBankingMode = netBankingMode;
        this.netBankingTag = netBankingTag;
        this.card = materialCardView;
        this.paymentOption = paymentOption;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // highlightSelection skips the card whose code matches, so the tapped card is left alone
        // there and gets its theme outline on the next steps.
        netBankingMode.highlightSelection(netBankingTag.code);
        int strokeColor = Color.parseColor(netBankingMode.theme.getNavigationBarBackgroundColor());
        card.setStrokeColor(strokeColor);
        AbstractMap map = new AnalyticsParamMap(0);
        map.put("payment_mode", PaymentMode.NET_BANKING.name());
        map.put("payment_method", paymentOption.getDisplay());
        AnalyticsUtil.addEvent(UserEvents.cfevent_payment_method_select, map);
        MaterialButton materialButton = netBankingMode.payButton;
        // The tag is set before enabling, so the pay button never becomes clickable without a bank
        // attached to it.
        materialButton.setTag(netBankingTag);
        materialButton.setEnabled(true);
    }
}
