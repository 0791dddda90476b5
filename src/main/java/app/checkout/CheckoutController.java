/*
 * Sends every payment kind through one pay step. That step stores the initiation data in
 * CFPersistence, then asks the core gateway service to pay for the held activity and session. The
 * four non-EMI starters pass their data through unchanged. The EMI starter first builds card data
 * from the bank and the plan.
 */
package app.checkout;

import com.cashfree.pg.core.api.CFCorePaymentGatewayService;
import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.base.CFPayment;
import com.cashfree.pg.core.api.exception.CFException;
import com.cashfree.pg.core.api.persistence.CFPersistence;
import com.cashfree.pg.core.api.state.PaymentMode;
import com.cashfree.pg.core.api.ui.PaymentInitiationData;
import com.cashfree.pg.core.hidden.network.response.models.config.EmiOption;
import com.cashfree.pg.core.hidden.network.response.models.config.Scheme;
import com.cashfree.pg.ui.hidden.checkout.CashfreeNativeCheckoutActivity;

/**
 * Turns the checkout's pay clicks into payments on its session.
 */
public final class CheckoutController {
    private final CashfreeNativeCheckoutActivity activity;
    private final CFSession session;

    public CheckoutController(CashfreeNativeCheckoutActivity activity, CFSession session) {
        this.activity = activity;
        this.session = session;
    }

    public void startUpiPayment(PaymentInitiationData data) {
        pay(data);
    }

    public void startNetBankingPayment(PaymentInitiationData data) {
        pay(data);
    }

    public void startWalletPayment(PaymentInitiationData data) {
        pay(data);
    }

    public void startPayLaterPayment(PaymentInitiationData data) {
        pay(data);
    }

    /**
     * A card payment in EMI: the bank's nick and the plan's months.
     */
    public void startEmiPayment(EmiOption emiOption, Scheme scheme) {
        // EMI is paid as a CARD payment. The id carries the bank's nick and the code carries the
        // plan's months, so a 6-month plan sends code 6.
        PaymentInitiationData data = new PaymentInitiationData(PaymentMode.CARD);
        data.setId(emiOption.getNick());
        data.setName(emiOption.getName());
        data.setCode(scheme.getMonths());
        pay(data);
    }

    private void pay(PaymentInitiationData data) {
        // The data is stored before doPayment starts, so it stays recorded even if doPayment
        // throws.
        CFPersistence.getInstance().setPaymentInitiationData(data);
        try {
            CFCorePaymentGatewayService.getInstance().doPayment(activity, new CFPayment(session, data.getPaymentMode(),
                    data.getId(), data.getCode(), data.getPhoneNo(), data.isSaveMethod()));
        } catch (CFException e) {
            // The CFException is reported against the session's order id and not rethrown, so
            // callers never see a failed start.
            CFCorePaymentGatewayService.getInstance().reportFailure(session.getOrderId(), e.getMessage());
        }
    }
}
