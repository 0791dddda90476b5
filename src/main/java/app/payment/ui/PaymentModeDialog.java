/*
 * Sets up the quick payment chooser when it is created. The pay button is styled for the order and
 * disabled. The dismiss button closes the sheet. The list of saved options is built to pick its
 * first entry, and PaymentModeButtonListener later reads the chosen option from selectedView's
 * tag.
 */
package app.payment.ui;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.hidden.network.response.models.config.OrderDetails;
import com.cashfree.pg.ui.hidden.checkout.CashfreeNativeCheckoutActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.restocare.user.R;

import app.quickpay.QuickPaymentOptions;
import common.ActivityRef;
import util.CheckoutUtil;

/**
 * The quick payment chooser: the order's saved options, one chosen, then pay or dismiss.
 */
public final class PaymentModeDialog extends BottomSheetDialog {
    public final Object host;
    public final QuickPaymentOptions options;
    public final OrderDetails orderDetails;
    public final CFTheme theme;
    /**
     * Starts as the pay button. PaymentModeButtonListener reads its tag to decide which payment to
     * start.
     */
    public View selectedView;

    public PaymentModeDialog(CashfreeNativeCheckoutActivity host, QuickPaymentOptions options, OrderDetails orderDetails, CFTheme theme) {
        super(host);
        this.host = host;
        this.options = options;
        this.orderDetails = orderDetails;
        this.theme = theme;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cf_dialog_quick_payment);
        MaterialButton payButton = findViewById(R.id.btn_pay);
        CheckoutUtil.stylePayButton(payButton, orderDetails, theme);
        // Disabled until an option is picked, either by a row click or by the adapter's first-item
        // selection.
        payButton.setEnabled(false);
        payButton.setOnClickListener(new PaymentModeButtonListener(this, 1));
        // The pay button is stored here, so the option picked later is read from its tag.
        selectedView = payButton;
        findViewById(R.id.btn_dismiss).setOnClickListener(new PaymentModeButtonListener(this, 0));
        // ActivityRef kind 0 wraps this dialog, which is how row clicks reach back to it.
        PaymentModeAdapter adapter = new PaymentModeAdapter(theme, options, new ActivityRef(this, 0));
        // With selectFirst set, the adapter picks the first option itself, so a user with one
        // saved method can pay with no extra tap.
        adapter.selectFirst = true;
        ((RecyclerView) findViewById(R.id.rv_quick_modes)).setAdapter(adapter);
    }
}
