/*
 * An entry point run under Robolectric that plays both the host app and the merchant. It reads the
 * gateway's JSON, starts the gateway from it, installs the key store and three UPI apps, and then
 * picks a path by start.mode. Any subs- mode hands off to SubscriptionStart. Otherwise it
 * registers a callback that prints each verify or failure, stores a themed checkout payment whose
 * session comes from the order in the JSON, and opens either the seamless sheet or the native
 * checkout screen. It then prints the texts of whichever one it opened.
 */
package start;

import com.cashfree.pg.core.api.CFCorePaymentGatewayService;
import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.api.callback.CFCheckoutResponseCallback;
import com.cashfree.pg.core.api.utils.CFErrorResponse;
import com.cashfree.pg.ui.api.CFDropCheckoutPayment;
import com.cashfree.pg.ui.hidden.checkout.CashfreeNativeCheckoutActivity;
import com.cashfree.pg.ui.hidden.seamless.CFDropSeamlessActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;

import app.checkout.state.CheckoutStore;
import host.Host;

/**
 * The start: plays the host and the merchant. Run by the README's start command; not a test.
 * -Dstart.json names the gateway's JSON file, -Dstart.order the order (default: the first).
 * -Dstart.mode=subs-upi|subs-page pays subscription sub_upi or sub_page (or -Dstart.order) instead.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() throws Exception {
        String file = System.getProperty("start.json", "stubs/gateway/sample.json");
        // This throws if the file has no orders object.
        JSONObject orders = new JSONObject(new String(Files.readAllBytes(Paths.get(file)))).getJSONObject("orders");
        // The default is computed even when start.order is given, so an empty orders object throws
        // here in every mode. Otherwise the default is the first key the JSONObject iterates.
        String orderId = System.getProperty("start.order", orders.keys().next());
        Host.gateway(file);
        keystore.AndroidKeyStore.install();
        Host.installUpiApp("com.google.android.apps.nbu.paisa.user", "GPay");
        Host.installUpiApp("com.phonepe.app", "PhonePe");
        Host.installUpiApp("in.bank.upi", "Bank UPI");
        // An unset property becomes the string "null" rather than null, so neither the startsWith
        // check nor equals can throw.
        String mode = String.valueOf(System.getProperty("start.mode"));
        if (mode.startsWith("subs-")) {
            // start.order wins if set. Otherwise subs-page uses sub_page and any other subs- value
            // uses sub_upi.
            SubscriptionStart.run(file, System.getProperty("start.order", mode.equals("subs-page") ? "sub_page" : "sub_upi"));
            return;
        }
        CFCorePaymentGatewayService.getInstance().setCheckoutCallback(new CFCheckoutResponseCallback() {
            @Override
            public void onPaymentVerify(String id) {
                System.out.println("callback: verify " + id);
            }

            @Override
            public void onPaymentFailure(CFErrorResponse error, String id) {
                System.out.println("callback: failure " + id + " " + error.getMessage());
            }
        });
        // The session id is the order's session field in the same JSON; a missing order or field
        // throws.
        CFSession session = new CFSession.CFSessionBuilder().setOrderId(orderId)
                .setPaymentSessionID(orders.getJSONObject(orderId).getString("session")).build();
        CheckoutStore.instance.setPayment(new CFDropCheckoutPayment(session,
                new CFTheme("#6A3FD3", "#FFFFFF", "#6A3FD3", "#11385B")));
        // This reads the raw property, so an unset mode falls through to the native checkout
        // screen.
        if ("seamless".equals(System.getProperty("start.mode"))) {
            Robolectric.setupActivity(CFDropSeamlessActivity.class);
            System.out.println("sheet: " + Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
            return;
        }
        CashfreeNativeCheckoutActivity activity = Robolectric.setupActivity(CashfreeNativeCheckoutActivity.class);
        // The screen's config is filled in later, so the texts are printed only after config
        // becomes non-null.
        Host.waitFor(() -> activity.config != null);
        System.out.println("screen: " + Host.texts(activity.getWindow().getDecorView()));
    }
}
