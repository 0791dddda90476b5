/*
 * Robolectric tests that drive the seamless UPI checkout screen against a local gateway server.
 * setUp loads the gateway from the sample JSON, installs two UPI apps through Host, and registers
 * a merchant callback that appends one string per verify or failure to the merchant list. Each
 * test puts a CFDropCheckoutPayment in CheckoutStore and starts CFDropSeamlessActivity through
 * start. It then taps sheet rows, settles payments through the gateway or cuts the network, and
 * asserts on the merchant list, the sheet, the loader's visibility and whether the activity is
 * finishing. tearDown clears the process-wide singletons (the store, the checkout callback and the
 * persisted initiation data) so that one test's payment or callback does not reach the next.
 */
package seamless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cashfree.pg.core.api.CFCorePaymentGatewayService;
import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.base.CFPayment;
import com.cashfree.pg.core.api.callback.CFCheckoutResponseCallback;
import com.cashfree.pg.core.api.persistence.CFPersistence;
import com.cashfree.pg.core.api.utils.CFErrorResponse;
import com.cashfree.pg.ui.api.CFDropCheckoutPayment;
import com.cashfree.pg.ui.hidden.seamless.CFDropSeamlessActivity;
import com.restocare.user.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.checkout.state.CheckoutStore;
import gateway.GatewayServer;
import host.Host;
import upisheet.UpiDialog;

@RunWith(RobolectricTestRunner.class)
public class SeamlessPaymentTest {
    private GatewayServer gateway;
    /**
     * Tests compare this list against exact single-entry lists, so a second report of the same
     * outcome shows up as an extra entry and fails the test.
     */
    private final List<String> merchant = new ArrayList<>();
    private CFDropSeamlessActivity activity;
    /**
     * The latest dialog after the screen starts, cast to UpiDialog; the cast throws if the
     * screen's latest dialog is of another type.
     */
    private UpiDialog sheet;

    @Before
    public void setUp() throws Exception {
        gateway = Host.gateway("stubs/gateway/sample.json");
        Host.installUpiApp("com.phonepe.app", "PhonePe");
        Host.installUpiApp("in.bank.upi", "Bank UPI");
        // The callback lives on the gateway service singleton, so tearDown must reset it to null.
        CFCorePaymentGatewayService.getInstance().setCheckoutCallback(new CFCheckoutResponseCallback() {
            @Override
            public void onPaymentVerify(String orderId) {
                merchant.add("verify " + orderId);
            }

            @Override
            public void onPaymentFailure(CFErrorResponse error, String orderId) {
                merchant.add("failure " + orderId + " " + error.getMessage());
            }
        });
    }

    @After
    public void tearDown() {
        gateway.stop();
        CheckoutStore.instance.setPayment(null);
        CFCorePaymentGatewayService.getInstance().setCheckoutCallback(null);
        CFPersistence.getInstance().setPaymentInitiationData(null);
    }

    /** Starts the seamless screen on a checkout payment; a null session makes it invalid. */
    private CFDropCheckoutPayment start(boolean withSession) throws Exception {
        // With withSession false, the session argument is null; the theme argument is null in both
        // cases.
        CFDropCheckoutPayment payment = new CFDropCheckoutPayment(withSession ? new CFSession.CFSessionBuilder()
                .setOrderId("order_1").setPaymentSessionID("session_order_1").build() : null, null);
        CheckoutStore.instance.setPayment(payment);
        // The payment is stored before setupActivity, which takes the activity through create,
        // start and resume, so it is in place when the screen is created.
        activity = Robolectric.setupActivity(CFDropSeamlessActivity.class);
        sheet = (UpiDialog) ShadowDialog.getLatestDialog();
        return payment;
    }

    /**
     * The row is an adapter position in rv_upi_apps. A position with no laid-out holder gives null
     * here and the click throws. Idling the main looper runs whatever the click posted before the
     * caller asserts.
     */
    private void tap(int row) {
        RecyclerView apps = sheet.findViewById(R.id.rv_upi_apps);
        apps.findViewHolderForAdapterPosition(row).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The content frame's first child is the view whose visibility the tests read as the loader:
     * VISIBLE while a payment is in flight, GONE once it ends.
     */
    private View loader() {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Taps Bank UPI and the payer settles it; the status is polled every 5 s. */
    private JSONObject payAndSettle(String result) throws Exception {
        tap(1);
        // The tap has launched an app once the activity records a started intent; peek leaves that
        // intent for the caller to read.
        Host.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(View.VISIBLE, loader().getVisibility());
        // This is the first payment the gateway recorded for order_1; it carries the request
        // fields plus payment_id, order_id and status.
        JSONObject posted = gateway.paymentsOf("order_1").get(0);
        gateway.settle(posted.getString("payment_id"), result);
        // This advances the main-looper clock by one 5 s poll period, so exactly one status poll
        // sees the settled state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Host.waitFor(() -> !merchant.isEmpty());
        // Later polls, had they not stopped, would report again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // A real-time pause, because idling the looper does not advance work on other threads. The
        // idle that follows runs anything those threads posted back.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(View.GONE, loader().getVisibility());
        return posted;
    }

    @Test
    public void tapPaysWithTheAppAndSettlingVerifiesOnce() throws Exception {
        CFDropCheckoutPayment payment = start(true);
        // These are set on the object already held by CheckoutStore and before any tap, so the
        // posted request carries them (checked below as framework and flavour).
        payment.setCfsdkFramework(CFPayment.CFSDKFramework.FLUTTER);
        payment.setCfSDKFlavour(CFPayment.CFSDKFlavour.ELEMENT);
        assertEquals(Arrays.asList("Pay with a UPI app", "PhonePe", "Bank UPI"), Host.texts(sheet.getWindow().getDecorView()));

        JSONObject posted = payAndSettle("SUCCESS");
        assertFalse(sheet.isShowing());
        // The gateway records the chosen app's package under id.
        assertEquals("in.bank.upi", posted.getString("id"));
        assertEquals("UPI_INTENT", posted.getString("mode"));
        assertEquals("FLUTTER", posted.getString("framework"));
        assertEquals("ELEMENT", posted.getString("flavour"));
        assertEquals("in.bank.upi", CFPersistence.getInstance().getPaymentInitiationData().getId());
        // This consumes the intent that payAndSettle only peeked at.
        Intent upi = shadowOf(activity).getNextStartedActivity();
        assertEquals("in.bank.upi", upi.getPackage());
        assertTrue(upi.getDataString().startsWith("upi://pay?"));
        // Exactly one entry, even though the looper ran 10 s of further polls after the first
        // report.
        assertEquals(Collections.singletonList("verify order_1"), merchant);
    }

    @Test
    public void decliningReportsTheFailureThroughO() throws Exception {
        start(true);
        payAndSettle("FAILED");
        assertEquals(Collections.singletonList("failure order_1 payment failed"), merchant);
    }

    @Test
    public void theVerifiedOrderIsReportedOnce() throws Exception {
        start(true);
        ResultHandler handler = (ResultHandler) CFCorePaymentGatewayService.getInstance().getCheckoutCallback();
        handler.onPaymentVerify("order_1");
        handler.onPaymentVerify("order_1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("verify order_1"), merchant);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void invalidPaymentsAreLoggedAndCloseTheSheetWithoutCancelling() throws Exception {
        start(false);
        tap(0);
        assertFalse(sheet.isShowing());
        assertTrue(logged("CFDropSeamlessViewModel", Log.ERROR, "session is missing"));
        assertTrue(merchant.isEmpty());
    }

    @Test
    public void offlineTapFailsOnceAndFinishes() throws Exception {
        start(true);
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        tap(0);
        assertFalse(sheet.isShowing());
        assertEquals(Collections.singletonList("failure order_1 no network connection"), merchant);
        assertEquals(View.GONE, loader().getVisibility());
        assertTrue(activity.isFinishing());
        assertTrue(gateway.paymentsOf("order_1").isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backOnTheSheetCancelsOnce() throws Exception {
        start(true);
        sheet.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sheet.isShowing());
        assertEquals(Collections.singletonList("failure order_1 payment has been cancelled"), merchant);
        assertTrue(activity.isFinishing());
    }

    /**
     * True if any log entry under the tag has both the exact level and the exact message.
     */
    private static boolean logged(String tag, int type, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.type == type && msg.equals(l.msg));
    }
}
