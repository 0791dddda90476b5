package app.checkout.paymentmodes;

import com.cashfree.pg.core.hidden.network.response.models.config.EmiOption;
import com.cashfree.pg.core.hidden.network.response.models.config.Scheme;

/**
 * Pays an order in EMI with the chosen bank and plan.
 */
public interface EmiPaymentListener {
    void onEmiPayment(EmiOption emiOption, Scheme scheme);
}
