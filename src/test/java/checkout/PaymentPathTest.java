/*
 * Robolectric tests of what follows once a payment starts. They cover collect payments polled
 * until the gateway settles them, one outcome per checkout even when the user backs out, no
 * requests while offline, and agreement among the network checks. Each test gets one Checkout and
 * may open several checkouts on its order_1, so payments for order_1 and the callback outcomes
 * build up across those checkouts.
 */
package checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.cashfree.pg.core.api.state.PaymentMode;
import com.cashfree.pg.core.api.ui.PaymentInitiationData;
import com.cashfree.pg.ui.api.CFNativePaymentService;
import com.cashfree.pg.ui.hidden.checkout.CashfreeNativeCheckoutActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.List;

import android.support.v4.media.session.SdkUtils;
import app.checkout.paymentmodes.NetBankingMode;
import app.payment.ui.ExitDialog;
import app.payment.ui.NetworkChecker;
import host.Host;

@RunWith(RobolectricTestRunner.class)
public class PaymentPathTest {
    private Checkout merchant;

    @Before
    public void start() throws Exception {
        merchant = new Checkout();
    }

    @After
    public void stop() {
        merchant.close();
    }

    @Test
    public void collectPaymentIsPolledUntilThePayerAnswers() throws Exception {
        // Round one settles pay_1 as FAILED and round two settles pay_2 as SUCCESS. Before each
        // settle, polling must add nothing, so outcomes still holds i entries.
        String[] answers = {"FAILED", "SUCCESS"};
        for (int i = 0; i < answers.length; i++) {
            CashfreeNativeCheckoutActivity activity = collect(i + 1);
            poll();
            assertEquals(i, merchant.outcomes.size());
            merchant.gateway.settle("pay_" + (i + 1), answers[i]);
            poll();
            // The expected size is copied into a final local because the lambda cannot capture the
            // loop variable i.
            int outcomes = i + 1;
            Host.waitFor(() -> merchant.outcomes.size() == outcomes);
            assertTrue(activity.isFinishing());
        }
        poll();
        assertEquals(List.of("failure order_1 payment failed", "verify order_1"), merchant.outcomes);
    }

    /**
     * Opens a fresh checkout and starts a UPI collect through its controller without using the UI,
     * then waits for the count-th payment for order_1 so the caller knows the request reached the
     * gateway.
     */
    private CashfreeNativeCheckoutActivity collect(int count) throws Exception {
        CashfreeNativeCheckoutActivity activity = merchant.open();
        PaymentInitiationData data = new PaymentInitiationData(PaymentMode.UPI_COLLECT);
        data.setId("priya.sharma@okaxis");
        activity.checkoutController.startUpiPayment(data);
        merchant.waitForPayment(count);
        return activity;
    }

    @Test
    public void eachCheckoutReportsOneOutcome() throws Exception {
        collect(1);
        poll();
        // The first checkout is never settled. Five minutes of looper time runs out its polling,
        // and it reports that the payment failed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        Host.waitFor(() -> merchant.outcomes.size() == 1);
        // Checkouts 2 and 3 are cancelled through the exit dialog, the second after one poll and
        // the third before any. Settling SUCCESS afterwards must not add a second outcome, so each
        // reports exactly one cancellation.
        for (int count = 2; count <= 3; count++) {
            CashfreeNativeCheckoutActivity activity = collect(count);
            if (count == 2) {
                poll();
            }
            activity.getOnBackPressedDispatcher().onBackPressed();
            ((ExitDialog) ShadowDialog.getLatestDialog()).yesButton.performClick();
            merchant.gateway.settle("pay_" + count, "SUCCESS");
            poll();
            poll();
        }
        String cancelled = "failure order_1 payment has been cancelled";
        assertEquals(List.of("failure order_1 payment failed", cancelled, cancelled), merchant.outcomes);
    }

    /**
     * Advances five seconds of main-looper time to fire a poll, sleeps so the background request
     * can return, then idles to run what it posted back.
     */
    private static void poll() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void noRequestLeavesWithTheNetworkOff() throws Exception {
        CashfreeNativeCheckoutActivity activity = merchant.open();
        NetBankingMode nb = (NetBankingMode) activity.sections.get(1);
        nb.appCards.get(0).performClick();
        // With no active network, the pay click posts nothing and reports a failure. A second
        // checkout opened offline also fails at start and leaves config null, which gives two
        // identical outcomes.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        nb.payButton.performClick();
        CashfreeNativeCheckoutActivity offline = merchant.open();
        assertNull(offline.config);
        assertTrue(merchant.payments().isEmpty());
        assertEquals(List.of("failure order_1 no network connection", "failure order_1 no network connection"), merchant.outcomes);
    }

    @Test
    public void networkChecksReadTheConnectivityState() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        NetworkInfo wifiDown = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        // Three states are checked: the default active network, a disconnected wifi network and no
        // network. Only the first counts as connected.
        for (NetworkInfo state : new NetworkInfo[] {manager.getActiveNetworkInfo(), wifiDown, null}) {
            shadowOf(manager).setActiveNetworkInfo(state);
            boolean on = state != null && state != wifiDown;
            // Every type from 0 to 3 given to NetworkChecker must give the same answer, and so
            // must the two static checks.
            for (int type = 0; type < 4; type++) {
                assertEquals(on, new NetworkChecker(context, type).isNetworkConnected());
            }
            assertEquals(on, SdkUtils.isNetworkConnected(context));
            assertEquals(on, CFNativePaymentService.isNetworkConnected(context));
        }
    }
}
