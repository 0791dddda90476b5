/*
 * Robolectric tests of the subscription UPI screen and the subscription verification page screen.
 * Each test starts a screen the way the app does: doPayment on a plain host activity, then the
 * activity is built from the intent that the host started for a result. A static subscription
 * callback records outcomes into calls, and the gateway server from the sample JSON settles
 * payments when asked. tearDown resets the static callback, the persistence flags, the theme and
 * AnalyticsUtil's store, because these outlive a single test.
 */
package com.cashfree.pg.core.api.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cashfree.pg.core.R;
import com.cashfree.pg.core.api.CFCorePaymentGatewayService;
import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.api.base.CFPayment;
import com.cashfree.pg.core.api.persistence.CFPersistence;
import com.cashfree.pg.core.api.state.PaymentMode;
import com.cashfree.pg.core.api.state.TxnState;
import com.cashfree.pg.core.api.subscription.CFSubscriptionElementPaymentJSInterfaceImpl;
import com.cashfree.pg.core.api.utils.AnalyticsUtil;
import com.cashfree.pg.core.api.utils.CFErrorResponse;
import com.cashfree.pg.core.api.utils.CFSubscriptionCallbackUtil;
import com.cashfree.pg.core.api.utils.CFSubscriptionResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import analytics.AnalyticsDatabase;
import gateway.GatewayServer;
import host.Host;

/**
 * The two subscription screens, each started as the program starts it: doPayment on a subscription,
 * the gateway's answer, handler 8.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionScreensTest {
    private GatewayServer gateway;
    /**
     * Outcomes as "verify <subscriptionId> <status>" or "failure <message>".
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        gateway = Host.gateway("stubs/gateway/sample.json");
        CFSubscriptionCallbackUtil.setCallback(new CFSubscriptionCallbackUtil.CFSubscriptionCallback() {
            @Override
            public void onVerify(CFSubscriptionResponse response) {
                calls.add("verify " + response.getSubscriptionId() + " " + response.getStatus());
            }

            @Override
            public void onFailure(CFErrorResponse error) {
                calls.add("failure " + error.getMessage());
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        gateway.stop();
        dropAnalyticsStore();
        CFSubscriptionCallbackUtil.setCallback(null);
        CFPersistence.getInstance().setPaymentInitiated(false);
        CFPersistence.getInstance().setTheme(null);
    }

    /**
     * The subscription id goes in as the session's order id, and the payment is UPI_INTENT with
     * its other fields empty or zero. The screen class only picks which activity the captured
     * intent builds, and setup takes that activity through create, start and resume.
     */
    private <T extends Activity> ActivityController<T> start(String subscriptionId, Class<T> screen) throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        CFSession session = new CFSession.CFSessionBuilder().setOrderId(subscriptionId)
                .setPaymentSessionID("session_" + subscriptionId).build();
        CFCorePaymentGatewayService.getInstance().doPayment(host, new CFPayment(session, PaymentMode.UPI_INTENT, null, 0, null, false));
        // doPayment starts the screen after background work, so the test idles until the host has
        // a started intent queued.
        Host.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(screen, shadowOf(host).getNextStartedActivityForResult().intent).setup();
    }

    /**
     * Clears AnalyticsUtil's private static store and context by reflection so that the next init
     * starts from nothing. If the field names change, getDeclaredField throws.
     */
    private static void dropAnalyticsStore() throws Exception {
        for (String name : new String[] {"store", "context"}) {
            Field field = AnalyticsUtil.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /**
     * The first payment posted for the subscription. Its payment_id is what settle takes and what
     * the UPI link carries as tr.
     */
    private String paymentId(String subscriptionId) throws Exception {
        return gateway.paymentsOf(subscriptionId).get(0).getString("payment_id");
    }

    /**
     * Reads the event names straight from the USER_EVENT table, in the order the rows come back.
     */
    private static List<String> events() {
        List<String> names = new ArrayList<>();
        try (Cursor cursor = new AnalyticsDatabase(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT name FROM USER_EVENT", null)) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        }
        return names;
    }

    /** Starts AnalyticsUtil afresh on this test's app, its store created before events arrive. */
    private static void freshAnalytics() throws Exception {
        dropAnalyticsStore();
        AnalyticsUtil.init(RuntimeEnvironment.getApplication());
        events();
    }

    @Test
    public void upiScreenLaunchesTheUpiAppAndReportsTheActiveSubscription() throws Exception {
        Host.installUpiApp("com.phonepe.app", "PhonePe");
        ActivityController<CFSubsCoreUpiPaymentActivity> screen = start("sub_upi", CFSubsCoreUpiPaymentActivity.class);
        ShadowActivity.IntentForResult launched = shadowOf(screen.get()).getNextStartedActivityForResult();
        assertEquals("upi://pay?pa=restocare@okbank&pn=RestoCare&am=499.00&cu=INR&tr=" + paymentId("sub_upi"),
                launched.intent.getDataString());
        gateway.settle(paymentId("sub_upi"), "SUCCESS");
        // The result arrives after the gateway is settled, so the screen's status check sees
        // SUCCESS. This screen's response has a null status, unlike the page screen's.
        shadowOf(screen.get()).receiveResult(launched.intent, Activity.RESULT_OK, null);
        Host.waitFor(() -> !calls.isEmpty());
        assertEquals(List.of("verify sub_upi null"), calls);
        assertEquals(TxnState.SUCCESS, CFPersistence.getInstance().getStatus());
        assertTrue(screen.get().isFinishing());
        // Finishing the screen also clears the payment-initiated flag.
        assertFalse(CFPersistence.getInstance().isPaymentInitiated());
    }

    @Test
    public void upiScreenReportsADeclineAsFailure() throws Exception {
        Host.installUpiApp("com.phonepe.app", "PhonePe");
        ActivityController<CFSubsCoreUpiPaymentActivity> screen = start("sub_upi", CFSubsCoreUpiPaymentActivity.class);
        // The payment is settled FAILED and the UPI app returns RESULT_CANCELED. The callback gets
        // the subscription failure message and the screen closes.
        gateway.settle(paymentId("sub_upi"), "FAILED");
        shadowOf(screen.get()).receiveResult(shadowOf(screen.get()).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        Host.waitFor(() -> !calls.isEmpty());
        assertEquals(List.of("failure Subscription Payment failed"), calls);
        assertTrue(screen.get().isFinishing());
        assertFalse(CFPersistence.getInstance().isPaymentInitiated());
    }

    @Test
    public void recreatedUpiScreenDoesNotLaunchAgainAndStillReports() throws Exception {
        Host.installUpiApp("com.phonepe.app", "PhonePe");
        ActivityController<CFSubsCoreUpiPaymentActivity> screen = start("sub_upi", CFSubsCoreUpiPaymentActivity.class);
        ShadowActivity.IntentForResult launched = shadowOf(screen.get()).getNextStartedActivityForResult();
        // recreate destroys and rebuilds the activity. The new instance must not launch the UPI
        // app again, yet the result of the first launch must still end in verify.
        screen.recreate();
        assertNull(shadowOf(screen.get()).getNextStartedActivityForResult());
        gateway.settle(paymentId("sub_upi"), "SUCCESS");
        shadowOf(screen.get()).receiveResult(launched.intent, Activity.RESULT_OK, null);
        Host.waitFor(() -> !calls.isEmpty());
        assertEquals(List.of("verify sub_upi null"), calls);
    }

    @Test
    public void upiScreenWithoutUpiAppRecordsNotFoundAndStays() throws Exception {
        freshAnalytics();
        // checkActivities makes starting an unresolvable intent fail, and no UPI app is installed
        // here. The screen therefore logs the not-found event and stays open without calling back
        // or marking the payment initiated.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ActivityController<CFSubsCoreUpiPaymentActivity> screen = start("sub_upi", CFSubsCoreUpiPaymentActivity.class);
        Host.waitFor(() -> events().contains("SUBSCRIPTION_UPI_INTENT_LAUNCHING_ACTIVITY_NOT_FOUND"));
        assertNull(shadowOf(screen.get()).getNextStartedActivityForResult());
        assertFalse(screen.get().isFinishing());
        assertFalse(CFPersistence.getInstance().isPaymentInitiated());
        assertTrue(calls.isEmpty());
    }

    /**
     * The page talks to the app through the JavaScript interface registered as Android, and the
     * tests call that object directly as the page would.
     */
    private static CFSubscriptionElementPaymentJSInterfaceImpl bridge(Activity screen) {
        return (CFSubscriptionElementPaymentJSInterfaceImpl) shadowOf((android.webkit.WebView) screen
                .findViewById(R.id.cf_subscription_web_view)).getJavascriptInterface("Android");
    }

    /**
     * Presses back, answers the exit dialog with the given button, then idles so that posted
     * callbacks run before the caller checks.
     */
    private static AlertDialog backAndAnswer(Activity screen, int button) {
        screen.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void pageScreenTurnsThePageResponseIntoVerify() throws Exception {
        CFPersistence.getInstance().setTheme(new CFTheme("#6A3FD3", "#FFFFFF", "#6A3FD3", "#11385B"));
        ActivityController<CashfreeSubscriptionVerificationActivity> screen = start("sub_page", CashfreeSubscriptionVerificationActivity.class);
        CFWebView webView = screen.get().findViewById(R.id.cf_subscription_web_view);
        View loader = screen.get().findViewById(R.id.cf_subscription_loader);
        ShadowWebView page = shadowOf(webView);
        // The loader stays visible until the web view client is told the page has finished.
        assertEquals(View.VISIBLE, loader.getVisibility());
        page.getWebViewClient().onPageFinished(webView, page.getLastLoadedUrl());
        assertEquals(View.GONE, loader.getVisibility());
        // The expected ARGB value matches the theme's #FFFFFF at full alpha, applied to the
        // toolbar title.
        assertEquals(0xFFFFFFFF, ((TextView) screen.get().findViewById(R.id.tv_toolbar_title)).getCurrentTextColor());
        // Settling first makes the verify that follows carry SUCCESS.
        gateway.settle(paymentId("sub_page"), "SUCCESS");
        // the page sends what the gateway's authentication page holds
        bridge(screen.get()).onResponse(new String(new URL(page.getLastLoadedUrl()).openStream().readAllBytes()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("verify sub_page SUCCESS"), calls);
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void pageScreenExitReportsTheStoredStatus() throws Exception {
        ActivityController<CashfreeSubscriptionVerificationActivity> screen = start("sub_page", CashfreeSubscriptionVerificationActivity.class);
        // A status message on its own only stores the status. The callback fires only when exit is
        // confirmed, and it then reports the stored ACTIVE.
        bridge(screen.get()).onStatus("{\"subscription_id\":\"sub_page\",\"status\":\"ACTIVE\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(calls.isEmpty());
        backAndAnswer(screen.get(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("verify sub_page ACTIVE"), calls);
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void pageScreenExitAsksFirstAndWithoutResponseCancels() throws Exception {
        freshAnalytics();
        ActivityController<CashfreeSubscriptionVerificationActivity> screen = start("sub_page", CashfreeSubscriptionVerificationActivity.class);
        // A negative answer dismisses the dialog and keeps the screen open with no callback.
        Dialog dialog = backAndAnswer(screen.get(), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertFalse(screen.get().isFinishing());
        assertTrue(calls.isEmpty());
        // The toolbar's home item asks the same question. Confirming with no page response stored
        // reports a cancellation and records USER_CANCELLED_TRANSACTION.
        screen.get().onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("failure payment has been cancelled"), calls);
        assertTrue(screen.get().isFinishing());
        Host.waitFor(() -> events().contains("USER_CANCELLED_TRANSACTION"));
    }

    @Test
    public void pageScreenOnlyLogsAnExitButtonColourThatDoesNotParse() throws Exception {
        // The third theme colour does not parse. The exit dialog still shows, and the problem is
        // only logged as an error under the cashfree_subscription tag.
        CFPersistence.getInstance().setTheme(new CFTheme("#6A3FD3", "#FFFFFF", "lilac", "#11385B"));
        ActivityController<CashfreeSubscriptionVerificationActivity> screen = start("sub_page", CashfreeSubscriptionVerificationActivity.class);
        screen.get().onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowLog.getLogsForTag("cashfree_subscription").stream().anyMatch(l -> l.type == android.util.Log.ERROR));
        assertFalse(screen.get().isFinishing());
    }
}
