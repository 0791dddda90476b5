/*
 * Bundles the checkout activity, the raw list of EMI options and the order details into one
 * holder. Each is stored as given.
 */
package app.checkout.paymentmodes;

import com.cashfree.pg.core.hidden.network.response.models.config.OrderDetails;
import com.cashfree.pg.ui.hidden.checkout.CashfreeNativeCheckoutActivity;

import java.util.List;

/**
 * What the EMI sheet is opened with.
 */
public final class CheckoutState {
    public final CashfreeNativeCheckoutActivity activity;
    public final List emiOptions;
    public final OrderDetails orderDetails;

    public CheckoutState(CashfreeNativeCheckoutActivity activity, List emiOptions, OrderDetails orderDetails) {
        this.activity = activity;
        this.emiOptions = emiOptions;
        this.orderDetails = orderDetails;
    }
}
