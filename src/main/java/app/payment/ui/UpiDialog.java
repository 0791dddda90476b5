/*
 * Bottom sheet for choosing a UPI app, holding the app list, order details, theme and a
 * UpiCallback whose checkout controller the pay click uses to start a UPI intent payment.
 */
package app.payment.ui;

import android.os.Bundle;

import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.hidden.network.response.models.config.OrderDetails;
import com.cashfree.pg.ui.hidden.checkout.CashfreeNativeCheckoutActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.restocare.user.R;

import upiflow.UpiCallback;

import java.util.ArrayList;

public final class UpiDialog extends BottomSheetDialog {
    public final UpiCallback callback;
    public final CFTheme theme;
    public final ArrayList items;
    public final OrderDetails orderDetails;
    public MaterialButton selectedView;

    public UpiDialog(CashfreeNativeCheckoutActivity owner, ArrayList upiApps, OrderDetails details, CFTheme theme, UpiCallback callback) {
        super(owner);
        this.items = upiApps;
        this.callback = callback;
        this.orderDetails = details;
        this.theme = theme;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the layout and cancel behaviour are set here; no views are looked up in onCreate,
        // and a DialogShowListener with action 0 runs once the dialog is shown.
        setContentView(R.layout.cf_dialog_upi);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setOnShowListener(new DialogShowListener(this, 0));
    }
}
