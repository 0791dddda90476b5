/*
 * One listener class serves three net banking controls, chosen by type, and all three read or
 * change the shared NetBankingMode. Type 0 builds NET_BANKING initiation data from the clicked
 * view's tag and hands it to the activity's checkout controller. Type 1 opens the full bank
 * dialog. Any other type toggles the section.
 */
package app.checkout.paymentmodes;

import android.view.View;

import com.cashfree.pg.core.api.state.PaymentMode;
import com.cashfree.pg.core.api.ui.PaymentInitiationData;

/**
 * Net banking controls by type: 0 the pay button, 1 the show-more label, 2 the section header.
 */
public final class NetBankingClickListener implements View.OnClickListener {
    public final NetBankingMode netBankingMode;
    public final int type;

    public NetBankingClickListener(NetBankingMode netBankingMode, int type) {
        this.netBankingMode = netBankingMode;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        NetBankingMode mode = netBankingMode;
        switch (type) {
            case 0:
                // The tag is set by NetBankingAppClickListener, which also enables the button.
                NetBankingTag tag = (NetBankingTag) view.getTag();
                PaymentInitiationData data = new PaymentInitiationData(PaymentMode.NET_BANKING);
                data.setName(tag.name);
                data.setCode(tag.code);
                data.setImageURL(tag.imageUrl);
                // The save checkbox is read at click time, so a change made after picking the bank
                // still counts.
                data.setSaveMethod(mode.saveChecked);
                mode.activity.checkoutController.startNetBankingPayment(data);
                break;
            case 1:
                mode.activity.showNetBankingDialog(mode.paymentOptions);
                break;
            default:
                // This runs before either branch, so both collapsing and expanding call
                // highlightSelection with -1.
                mode.highlightSelection(-1);
                // Collapsing is done inline: hide the body, clear the flag, turn the arrow back
                // and hide the keyboard. Expanding is left to expand().
                if (mode.expanded) {
                    mode.body.setVisibility(View.GONE);
                    mode.expanded = false;
                    mode.arrowHolder.close();
                    mode.activity.hideKeyboard();
                } else {
                    mode.expand();
                }
        }
    }
}
