/*
 * Sets up one checkout for a test. It starts the gateway server from the sample JSON, registers
 * itself as the SDK's checkout callback, and stores a drop-checkout payment for order_1 in the
 * shared CheckoutStore. Tests then open the native checkout activity, wait for the payments the
 * app posts to the gateway, and read the outcome strings the callbacks append. close must run
 * after each test, because the callback and the store are process-wide singletons that would
 * otherwise carry over into the next test.
 */
package checkout;

import com.cashfree.pg.core.api.CFCorePaymentGatewayService;
import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.api.callback.CFCheckoutResponseCallback;
import com.cashfree.pg.core.api.utils.CFErrorResponse;
import com.cashfree.pg.ui.api.CFDropCheckoutPayment;
import com.cashfree.pg.ui.hidden.checkout.CashfreeNativeCheckoutActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import app.checkout.state.CheckoutStore;
import gateway.GatewayServer;
import host.Host;

/**
 * The merchant for the checkout tests: the sample order on the gateway stand-in, the checkout
 * started on it, and the outcomes the merchant's callback gets.
 */
final class Checkout implements CFCheckoutResponseCallback {
    final GatewayServer gateway;
    /**
     * Callback results in arrival order, as "verify <orderId>" or "failure <orderId> <message>".
     * Tests compare this list against exact expected lists.
     */
    final List<String> outcomes = new ArrayList<>();

    Checkout() throws Exception {
        // Host.gateway also points CFGatewayClient.baseUrl at this server, so the app's requests
        // reach it.
        gateway = Host.gateway("stubs/gateway/sample.json");
        CFCorePaymentGatewayService.getInstance().setCheckoutCallback(this);
        // The callback and the payment are set here so that they are already in place when open()
        // creates the activity.
        CheckoutStore.instance.setPayment(new CFDropCheckoutPayment(new CFSession.CFSessionBuilder()
                .setOrderId("order_1").setPaymentSessionID("session_order_1").build(),
                new CFTheme("#6A3FD3", "#FFFFFF", "#6A3FD3", "#11385B")));
    }

    CashfreeNativeCheckoutActivity open() throws Exception {
        CashfreeNativeCheckoutActivity activity = Robolectric.setupActivity(CashfreeNativeCheckoutActivity.class);
        // Waits until the activity has loaded its config or is finishing. With the network off,
        // config stays null and isFinishing ends the wait instead.
        Host.waitFor(() -> activity.config != null || activity.isFinishing());
        Host.waitFor(() -> true);
        return activity;
    }

    /** The payments the app posted, oldest first. */
    List<JSONObject> payments() throws Exception {
        return gateway.paymentsOf("order_1");
    }

    /**
     * Idles the looper until at least count payments exist for order_1, then returns the count-th
     * one, counting from 1, so count 2 returns the second payment posted. Lookup exceptions are
     * rethrown unchecked because a BooleanSupplier cannot throw checked ones.
     */
    JSONObject waitForPayment(int count) throws Exception {
        Host.waitFor(() -> {
            try {
                return payments().size() >= count;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        return payments().get(count - 1);
    }

    /**
     * Undoes the constructor's global setup by stopping the server and clearing the singleton
     * callback and stored payment.
     */
    void close() {
        gateway.stop();
        CFCorePaymentGatewayService.getInstance().setCheckoutCallback(null);
        CheckoutStore.instance.setPayment(null);
    }

    @Override
    public void onPaymentVerify(String orderId) {
        outcomes.add("verify " + orderId);
    }

    @Override
    public void onPaymentFailure(CFErrorResponse error, String orderId) {
        outcomes.add("failure " + orderId + " " + error.getMessage());
    }
}
