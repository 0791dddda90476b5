/*
 * Drives the checkout activity under Robolectric against a local gateway server that serves a
 * sample order. It checks the dialogs and sheets the activity opens: net banking search, UPI app
 * choice, the quick option chooser, the exit prompt, QR payment with its countdown and status
 * polling, and EMI banks and plans. start() installs fake UPI apps and registers a merchant
 * callback that writes outcomes into merchant. It then puts the order in the shared CheckoutStore
 * and waits for the activity's config. stop() clears that shared state. Each test taps views,
 * idles the main looper so posted work runs, and then reads back the UI and the payment requests
 * the gateway received.
 */
package app.payment.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import app.checkout.paymentmodes.NetBankingMode;
import app.checkout.paymentmodes.NetBankingTag;
import app.checkout.paymentmodes.UpiPaymentModeView;
import app.checkout.state.CheckoutStore;
import app.emi.EmiCardViewHolder;
import app.quickpay.QuickPaymentOptions;

import com.cashfree.pg.core.api.CFCorePaymentGatewayService;
import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.api.callback.CFCheckoutResponseCallback;
import com.cashfree.pg.core.api.utils.CFErrorResponse;
import com.cashfree.pg.ui.api.CFDropCheckoutPayment;
import com.cashfree.pg.ui.hidden.checkout.CashfreeNativeCheckoutActivity;
import com.google.android.material.card.MaterialCardView;
import com.restocare.user.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import gateway.GatewayServer;
import host.Host;
import prompt.PromptView;

/**
 * The sheets and dialogs the checkout opens, run from the checkout on the sample order.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutSheetsTest {
    /**
     * Local server standing in for the gateway; its payments list holds the payment requests it
     * has received, read through paid().
     */
    private GatewayServer gateway;
    /**
     * Outcomes reported to the merchant callback, in arrival order, as "verify <id>" or "failure
     * <message>".
     */
    private final List<String> merchant = new ArrayList<>();
    private CashfreeNativeCheckoutActivity activity;

    @Before
    public void start() throws Exception {
        gateway = Host.gateway("stubs/gateway/sample.json");
        // Seven package names are installed as UPI apps, which is why the UPI sheet later lists
        // seven entries.
        for (String app : new String[]{"com.google.android.apps.nbu.paisa.user", "com.phonepe.app", "net.one97.paytm",
                "in.org.npci.upiapp", "in.amazon.mShop.android.shopping", "in.bank.one", "in.bank.two"}) {
            Host.installUpiApp(app, app);
        }
        CFCorePaymentGatewayService.getInstance().setCheckoutCallback(new CFCheckoutResponseCallback() {
            @Override
            public void onPaymentVerify(String id) {
                merchant.add("verify " + id);
            }

            @Override
            public void onPaymentFailure(CFErrorResponse error, String id) {
                merchant.add("failure " + error.getMessage());
            }
        });
        // Set before setupActivity so that the activity starts with this order, session and theme.
        CheckoutStore.instance.setPayment(new CFDropCheckoutPayment(new CFSession.CFSessionBuilder().setOrderId("order_1")
                .setPaymentSessionID("session_order_1").build(), new CFTheme("#6A3FD3", "#FFFFFF", "#6A3FD3", "#11385B")));
        activity = Robolectric.setupActivity(CashfreeNativeCheckoutActivity.class);
        // Config loads asynchronously, so the test polls until it is set and then idles so that
        // posted UI work runs, including opening the first dialog.
        Host.waitFor(() -> activity.config != null);
        idle(100);
    }

    @After
    public void stop() {
        gateway.stop();
        // CheckoutStore.instance and the gateway service instance outlive a single test, so both
        // are cleared here.
        CheckoutStore.instance.setPayment(null);
        CFCorePaymentGatewayService.getInstance().setCheckoutCallback(null);
    }

    private static void idle(long millis) {
        // Advances the main looper clock by millis, running every task that falls due, which also
        // drives countdown timers and delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private JSONObject paid() throws Exception {
        // Payments arrive asynchronously, so the helper waits until the gateway holds at least one
        // and then takes the first one for order_1.
        Host.waitFor(() -> !gateway.payments.isEmpty());
        return gateway.paymentsOf("order_1").get(0);
    }

    private static View row(RecyclerView list, int position) {
        // A holder exists only for positions the list has laid out, so callers idle first; an
        // unlaid position would give no holder here.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private NetBankingDialog openBanks() {
        // Clicks the show more label of each net banking section, then idles so that the sheet
        // opens and is recorded as the activity's open dialog.
        for (Object section : activity.sections) {
            if (section instanceof NetBankingMode) {
                ((NetBankingMode) section).showMoreLabel.performClick();
            }
        }
        idle(100);
        return (NetBankingDialog) activity.openDialog;
    }

    private void search(NetBankingDialog sheet, String query) {
        // Setting the text refilters the bank list; the idle lets the filtering and the redraw
        // run.
        sheet.bankNameInput.setText(query);
        idle(100);
    }

    @Test
    public void bankSheetSearchDropsTheChoiceAndPaysTheChosenBank() throws Exception {
        NetBankingDialog sheet = openBanks();
        row(sheet.banksList, 0).performClick();
        assertTrue(sheet.payButton.isEnabled());
        // The query "of" matches two bank names. The earlier choice is dropped, so pay turns off
        // and the first row is no longer checked.
        search(sheet, "of");
        assertEquals(Arrays.asList("State Bank of India", "Bank of Baroda"), Host.texts(sheet.banksList));
        assertFalse(sheet.payButton.isEnabled());
        assertFalse(((CompoundButton) row(sheet.banksList, 0).findViewById(R.id.rb_nb)).isChecked());
        row(sheet.banksList, 1).performClick();
        // Paying for the second match sends NET_BANKING with code 3005. The pay button's tag holds
        // the logo url built for BARB with the 128/ segment, and the sheet closes.
        sheet.payButton.performClick();
        JSONObject payment = paid();
        assertEquals("NET_BANKING", payment.getString("mode"));
        assertEquals(3005, payment.getInt("code"));
        assertEquals(io.flutter.view.StringUtil.bankLogoUrl("BARB", "128/"), ((NetBankingTag) sheet.payButton.getTag()).imageUrl);
        assertFalse(sheet.isShowing());
    }

    @Test
    public void bankSearchMatchesNameOrNickInAnyCase() {
        NetBankingDialog sheet = openBanks();
        // "utib" appears in no bank name, so the match must come from the nick field; "KOTAK" in
        // upper case still finds the bank, so matching ignores case.
        search(sheet, "utib");
        assertEquals(Arrays.asList("Axis Bank"), Host.texts(sheet.banksList));
        search(sheet, "KOTAK");
        assertEquals(Arrays.asList("Kotak Mahindra Bank"), Host.texts(sheet.banksList));
        // An empty query restores the full list of eight banks from the sample order.
        search(sheet, "");
        assertEquals(8, sheet.banksList.getAdapter().getItemCount());
    }

    @Test
    public void upiSheetPaysTheTappedApp() throws Exception {
        for (Object section : activity.sections) {
            if (section instanceof UpiPaymentModeView) {
                for (MaterialCardView card : ((UpiPaymentModeView) section).cardViews) {
                    // The UPI sheet opens from the card tagged More in each UPI section.
                    if ("More".equals(card.getTag())) {
                        card.performClick();
                    }
                }
            }
        }
        idle(100);
        UpiDialog sheet = (UpiDialog) activity.openDialog;
        RecyclerView apps = sheet.findViewById(R.id.rv_upi_apps);
        assertEquals(7, apps.getAdapter().getItemCount());
        // No app is chosen yet, so the pay view starts disabled.
        assertFalse(sheet.selectedView.isEnabled());
        // Row 1 is the second installed app. Paying sends UPI_INTENT with that package as the id,
        // and the activity then starts an intent aimed at the same package.
        row(apps, 1).performClick();
        sheet.selectedView.performClick();
        JSONObject payment = paid();
        assertEquals("UPI_INTENT", payment.getString("mode"));
        assertEquals("com.phonepe.app", payment.getString("id"));
        // The app launch follows the payment response asynchronously, so the test waits for a
        // started activity before reading it.
        Host.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("com.phonepe.app", shadowOf(activity).getNextStartedActivity().getPackage());
    }

    @Test
    public void chooserShowsMaskedOptionsAndPaysOnlyOnPay() throws Exception {
        // After start() the chooser is already open with the sample order's saved options. Some
        // details are shown shortened or with digits hidden.
        PaymentModeDialog chooser = (PaymentModeDialog) activity.openDialog;
        RecyclerView options = chooser.findViewById(R.id.rv_quick_modes);
        assertEquals(Arrays.asList("UPI", "priy...2020@okaxis", "PhonePe Wallet", "Wallet", "98XXXXX210"), Host.texts(options));
        // Pay is enabled before any tap.
        assertTrue(chooser.selectedView.isEnabled());
        chooser.findViewById(R.id.btn_dismiss).performClick();
        idle(100);
        assertFalse(chooser.isShowing());
        // Dismissing closes the chooser without sending a payment.
        assertTrue(gateway.payments.isEmpty());

        // The first chooser is gone, so a new one is built from the activity's own config.
        activity.showDialog(new PaymentModeDialog(activity, activity.config.quickOptions, activity.config.orderDetails, activity.theme));
        idle(100);
        chooser = (PaymentModeDialog) activity.openDialog;
        // Row 1 pays as WALLET with code 4007 and the full phone number, so the masking is only
        // for display.
        row(chooser.findViewById(R.id.rv_quick_modes), 1).performClick();
        chooser.selectedView.performClick();
        JSONObject payment = paid();
        assertEquals("WALLET", payment.getString("mode"));
        assertEquals(4007, payment.getInt("code"));
        assertEquals("9876543210", payment.getString("phone"));
    }

    @Test
    public void chooserMasksOnlyLongVpasAndShowsNoDetailOtherwise() throws Exception {
        // An eleven-character local part is shown whole, while twelve characters shrink to four,
        // "...", four. UPI rows show the label before the detail, and a row with a name shows the
        // name before the mode label.
        activity.showDialog(new PaymentModeDialog(activity, new QuickPaymentOptions(new JSONArray(
                "[{mode:UPI_COLLECT,id:'abcdefghijk@ybl'},{mode:UPI_COLLECT,id:'abcdefghijkl@ybl'},"
                        + "{mode:NET_BANKING,name:'HDFC Bank'}]")), activity.config.orderDetails, activity.theme));
        idle(100);
        assertEquals(Arrays.asList("UPI", "abcdefghijk@ybl", "UPI", "abcd...ijkl@ybl", "HDFC Bank", "Net Banking"),
                Host.texts(activity.openDialog.findViewById(R.id.rv_quick_modes)));
    }

    @Test
    public void exitDialogNoStaysAndYesCancelsThePayment() {
        activity.getOnBackPressedDispatcher().onBackPressed();
        ((ExitDialog) activity.openDialog).noButton.performClick();
        assertFalse(activity.openDialog.isShowing());
        assertFalse(activity.isFinishing());
        activity.getOnBackPressedDispatcher().onBackPressed();
        ((ExitDialog) activity.openDialog).yesButton.performClick();
        assertEquals(Arrays.asList("failure payment has been cancelled"), merchant);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void promptYesReportsTrue() {
        List<Object> answers = new ArrayList<>();
        new PromptView(activity, "Retry?", answers::add).yesButton.performClick();
        assertEquals(Arrays.asList(Boolean.TRUE), answers);
    }

    private QrPaymentDialog payByQr() throws Exception {
        // Tapping the QR card starts a QR payment; the dialog appears only after the gateway
        // answers, so the helper waits for it.
        activity.findViewById(R.id.mcv_qr).performClick();
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof QrPaymentDialog);
        return (QrPaymentDialog) ShadowDialog.getLatestDialog();
    }

    private static String time(QrPaymentDialog qr) {
        return qr.timerText.getText().toString();
    }

    @Test
    public void qrPaymentShowsTheCodeAndRevealsASettledPayment() throws Exception {
        QrPaymentDialog qr = payByQr();
        assertEquals("QR_CODE", paid().getString("mode"));
        // The QR image is 256 wide, and the timer starts at 04:59 and loses one second per second
        // of looper time.
        assertEquals(256, qr.qrImage.getDrawable().getIntrinsicWidth());
        assertEquals("04:59", time(qr));
        idle(1000);
        assertEquals("04:58", time(qr));
        // Hidden but laid out, so the reveal has a radius.
        assertTrue(qr.successView.getWidth() > 0 && !qr.successView.isShown());
        // Settling as SUCCESS is seen by the next status poll. After 5 s the success view is
        // shown, but the merchant hears of it only after another 2 s, when the dialog closes.
        gateway.settle(paid().getString("payment_id"), "SUCCESS");
        idle(5000);
        Host.waitFor(() -> qr.successView.getVisibility() == View.VISIBLE);
        assertTrue(merchant.isEmpty());
        idle(2000);
        assertEquals(Arrays.asList("verify order_1"), merchant);
        assertFalse(qr.isShowing());
    }

    @Test
    public void qrPaymentDeclinedReportsTheFailure() throws Exception {
        QrPaymentDialog qr = payByQr();
        // A FAILED settle reports "payment failed" and closes the dialog.
        gateway.settle(paid().getString("payment_id"), "FAILED");
        idle(5000);
        Host.waitFor(() -> !merchant.isEmpty());
        assertEquals(Arrays.asList("failure payment failed"), merchant);
        assertFalse(qr.isShowing());
    }

    @Test
    public void qrCancelReportsCancelledAndStopsPollingAndCountdown() throws Exception {
        QrPaymentDialog qr = payByQr();
        // After cancel, a later FAILED settle and five minutes of looper time change nothing. The
        // real sleep gives background polling a chance to post, and the short idle runs whatever
        // it posted, so only the cancellation is reported and the timer stays at 04:59.
        qr.cancelButton.performClick();
        gateway.settle(paid().getString("payment_id"), "FAILED");
        idle(300000);
        Thread.sleep(300);
        idle(10);
        assertEquals(Arrays.asList("failure payment has been cancelled"), merchant);
        assertEquals("04:59", time(qr));
    }

    @Test
    public void qrCountdownShowsMinutesAndSecondsAndTimesOutAtZero() throws Exception {
        QrPaymentDialog qr = payByQr();
        // onTick takes the milliseconds left: 125000 is 125 s and shows as 02:05, while 59999
        // truncates to 59 s and shows as 00:59.
        qr.countdownTimer.onTick(125000);
        assertEquals("02:05", time(qr));
        qr.countdownTimer.onTick(59999);
        assertEquals("00:59", time(qr));
        // Five minutes of looper time run the timer out: it shows 00:00, a timeout is reported and
        // the dialog closes.
        idle(300000);
        assertEquals("00:00", time(qr));
        assertEquals(Arrays.asList("failure payment timed out"), merchant);
        assertFalse(qr.isShowing());
    }

    private RecyclerView openEmi() {
        activity.findViewById(R.id.btn_emi).performClick();
        idle(100);
        // The bank list lives in the view of the EMI sheet fragment.
        return activity.emiInfoSheet.getView().findViewById(R.id.rv_emi_banks);
    }

    private static RecyclerView tapBank(RecyclerView banks, int position) {
        // Tapping a bank's info row expands it; the plan list is nested inside that same row.
        row(banks, position).findViewById(R.id.rl_emi_bank_info).performClick();
        idle(100);
        return row(banks, position).findViewById(R.id.emi_detail_rv);
    }

    @Test
    public void emiBankOpensToPlansAndPaysTheChosenPlanByCard() throws Exception {
        RecyclerView banks = openEmi();
        assertEquals(Arrays.asList("HDFC Bank", "ICICI Bank"), Host.texts(banks));
        RecyclerView plans = tapBank(banks, 0);
        // Each plan row gives four texts, so the first bank has two plans. The adapter's third
        // item, at position 2, is the card form.
        assertEquals(Arrays.asList("508.33", "3", "13.0", "1525.0", "258.17", "6", "14.0", "1549.0"), Host.texts(plans));
        // Opening the second bank collapses the first, and reopening the first collapses the
        // second, so only one bank is open at a time.
        tapBank(banks, 1);
        assertFalse(row(banks, 0).findViewById(R.id.ll_emi_detail).isShown());
        plans = tapBank(banks, 0);
        assertFalse(row(banks, 1).findViewById(R.id.ll_emi_detail).isShown());
        assertEquals(3, plans.getAdapter().getItemCount());
        // Choosing the second plan puts its last figure, 1549.00, on the pay button. Paying by
        // card sends the bank id and code 6, the plan's second text.
        row(plans, 1).findViewById(R.id.rb_emi_plan).performClick();
        idle(100);
        EmiCardViewHolder card = (EmiCardViewHolder) plans.findViewHolderForAdapterPosition(2);
        assertEquals("Pay INR 1549.00", card.payButton.getText().toString());
        card.payButton.performClick();
        JSONObject payment = paid();
        assertEquals("CARD", payment.getString("mode"));
        assertEquals("HDFC", payment.getString("id"));
        assertEquals(6, payment.getInt("code"));
    }

    @Test
    public void emiPayFollowsTheLastChosenPlan() throws Exception {
        RecyclerView plans = tapBank(openEmi(), 0);
        EmiCardViewHolder card = (EmiCardViewHolder) plans.findViewHolderForAdapterPosition(2);
        // The card's pay button stays hidden until a plan is chosen.
        assertFalse(card.payButton.isShown());
        row(plans, 1).findViewById(R.id.rb_emi_plan).performClick();
        idle(100);
        // Choosing plan 2 and then plan 1 leaves only plan 1 checked, with 1525.00 on the button,
        // and paying sends its code 3.
        row(plans, 0).findViewById(R.id.rb_emi_plan).performClick();
        idle(100);
        assertTrue(((CompoundButton) row(plans, 0).findViewById(R.id.rb_emi_plan)).isChecked());
        assertFalse(((CompoundButton) row(plans, 1).findViewById(R.id.rb_emi_plan)).isChecked());
        card = (EmiCardViewHolder) plans.findViewHolderForAdapterPosition(2);
        assertEquals("Pay INR 1525.00", card.payButton.getText().toString());
        card.payButton.performClick();
        assertEquals(3, paid().getInt("code"));
    }
}
