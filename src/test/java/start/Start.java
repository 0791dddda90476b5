package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cashfree.pg.core.api.CFCorePaymentGatewayService;
import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.api.base.CFPayment;
import com.cashfree.pg.core.api.callback.CFCheckoutResponseCallback;
import com.cashfree.pg.core.api.state.PaymentMode;
import com.cashfree.pg.core.api.utils.CFErrorResponse;
import com.cashfree.pg.core.api.utils.CFSubscriptionCallbackUtil;
import com.cashfree.pg.core.api.utils.CFSubscriptionResponse;
import com.cashfree.pg.ui.api.CFDropCheckoutPayment;
import com.cashfree.pg.ui.hidden.checkout.CashfreeNativeCheckoutActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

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
        JSONObject orders = new JSONObject(new String(Files.readAllBytes(Paths.get(file)))).getJSONObject("orders");
        String orderId = System.getProperty("start.order", orders.keys().next());
        Host.gateway(file);
        Host.installUpiApp("com.google.android.apps.nbu.paisa.user", "GPay");
        Host.installUpiApp("com.phonepe.app", "PhonePe");
        Host.installUpiApp("in.bank.upi", "Bank UPI");
        String mode = System.getProperty("start.mode", "checkout");
        if (mode.startsWith("subs-")) {
            subscription(file, System.getProperty("start.order", mode.equals("subs-page") ? "sub_page" : "sub_upi"));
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
        CFSession session = new CFSession.CFSessionBuilder().setOrderId(orderId)
                .setPaymentSessionID(orders.getJSONObject(orderId).getString("session")).build();
        CheckoutStore.instance.setPayment(new CFDropCheckoutPayment(session,
                new CFTheme("#6A3FD3", "#FFFFFF", "#6A3FD3", "#11385B")));
        CashfreeNativeCheckoutActivity activity = Robolectric.setupActivity(CashfreeNativeCheckoutActivity.class);
        Host.waitFor(() -> activity.config != null);
        System.out.println("screen: " + Host.texts(activity.getWindow().getDecorView()));
    }

    /**
     * Pays the subscription as the merchant would and shows the screen the gateway's answer opens; the
     * UPI app it launches returns at once.
     */
    private static void subscription(String file, String id) throws Exception {
        CFSubscriptionCallbackUtil.setCallback(new CFSubscriptionCallbackUtil.CFSubscriptionCallback() {
            @Override
            public void onVerify(CFSubscriptionResponse response) {
                System.out.println("callback: verify " + response.getSubscriptionId() + " " + response.getStatus());
            }

            @Override
            public void onFailure(CFErrorResponse error) {
                System.out.println("callback: failure " + error.getMessage());
            }
        });
        Activity host = Robolectric.setupActivity(Activity.class);
        String session = new JSONObject(new String(Files.readAllBytes(Paths.get(file))))
                .getJSONObject("subscriptions").getJSONObject(id).getString("session");
        CFCorePaymentGatewayService.getInstance().doPayment(host, new CFPayment(new CFSession.CFSessionBuilder()
                .setOrderId(id).setPaymentSessionID(session).build(), PaymentMode.UPI_INTENT, null, 0, null, false));
        Host.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        System.out.println("screen: " + Host.texts(screen.getWindow().getDecorView()));
        ShadowActivity.IntentForResult upi = shadowOf(screen).getNextStartedActivityForResult();
        if (upi != null) {
            System.out.println("UPI app launched: " + upi.intent.getDataString());
            shadowOf(screen).receiveResult(upi.intent, Activity.RESULT_OK, null);
            Host.waitFor(screen::isFinishing);
        }
    }
}
