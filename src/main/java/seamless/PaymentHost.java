package seamless;

import com.cashfree.pg.core.api.base.CFPayment;
import com.cashfree.pg.ui.hidden.seamless.CFDropSeamlessActivity;

/**
 * The seamless screen and the merchant's payment it serves.
 */
public final class PaymentHost {
    public final CFPayment payment;
    public final CFDropSeamlessActivity activity;

    public PaymentHost(CFPayment payment, CFDropSeamlessActivity activity) {
        this.payment = payment;
        this.activity = activity;
    }
}
