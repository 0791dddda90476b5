/*
 * Robolectric tests of the native checkout screen's four payment sections: UPI, net banking,
 * wallets and pay later. Each test gets a fresh Checkout, seven UPI apps registered on the package
 * manager before the screen opens, and typed handles to the sections taken from activity.sections
 * by position. Tests drive the views with clicks and text, then check view state, the JSON payment
 * the app posted to the gateway, or, for modes that leave the app, the intent the activity
 * started.
 */
package checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.cashfree.pg.ui.hidden.checkout.CashfreeNativeCheckoutActivity;
import com.restocare.user.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.checkout.paymentmodes.NetBankingMode;
import app.checkout.paymentmodes.PayLaterMode;
import app.checkout.paymentmodes.UpiPaymentModeView;
import app.checkout.paymentmodes.WalletPaymentModeView;
import app.payment.ui.NetBankingDialog;
import app.payment.ui.UpiDialog;
import host.Host;

@RunWith(RobolectricTestRunner.class)
public class CheckoutScreenTest {
    private static final String GPAY = "com.google.android.apps.nbu.paisa.user";
    private Checkout merchant;
    private CashfreeNativeCheckoutActivity activity;
    private UpiPaymentModeView upi;
    private NetBankingMode nb;
    private WalletPaymentModeView wallet;
    private PayLaterMode payLater;

    @Before
    public void start() throws Exception {
        merchant = new Checkout();
        // The apps are installed before open() so that the screen's UPI list sees all seven, each
        // labelled with its package name. This install order is not the grid order, which the
        // priority test checks.
        for (String app : new String[] {"a.upi.one", "com.phonepe.app", "b.upi.two", GPAY, "c.upi.three", "d.upi.four", "e.upi.five"}) {
            Host.installUpiApp(app, app);
        }
        activity = merchant.open();
        activity.dismissOpenDialog();
        // These casts depend on section order (0 UPI, 1 net banking, 2 wallets, 3 pay later), so
        // reordering the sections breaks every test here.
        upi = (UpiPaymentModeView) activity.sections.get(0);
        nb = (NetBankingMode) activity.sections.get(1);
        wallet = (WalletPaymentModeView) activity.sections.get(2);
        payLater = (PayLaterMode) activity.sections.get(3);
    }

    @After
    public void stop() {
        merchant.close();
    }

    @Test
    public void checkoutPaysWithAnUpiAppFromCollapsedSections() throws Exception {
        List<String> texts = Host.texts(activity.findViewById(android.R.id.content));
        // Host.texts skips views that are not shown, so this exact list holds only while every
        // section is collapsed. Any open body would add its texts.
        assertEquals(List.of("INR 1500.00", "UPI", "Net Banking", "Wallets", "Pay Later", "Pay with EMI"), texts);
        upi.rootView.findViewById(R.id.rl_upi_payment_mode).performClick();
        // Card 1 carries the com.phonepe.app tag, as the priority test asserts, so the posted
        // payment id must be that package.
        upi.cardViews.get(1).performClick();
        upi.upiButton.performClick();
        // The save checkbox is left untouched here, and the posted save flag is expected to be
        // true.
        JSONObject payment = merchant.waitForPayment(1);
        assertEquals(List.of("UPI_INTENT", "com.phonepe.app", true),
                List.of(payment.get("mode"), payment.get("id"), payment.get("save")));
        // The app launch follows the gateway's answer on a background thread, so the test idles
        // until an intent is queued.
        Host.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent app = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.phonepe.app", app.getPackage());
        assertTrue(app.getDataString().startsWith("upi://pay?pa=restocare@okbank"));
        // Marking pay_1 SUCCESS on the server and then advancing five seconds of looper time lets
        // the app's status check run, which must end in exactly one verify.
        merchant.gateway.settle("pay_1", "SUCCESS");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Host.waitFor(() -> !merchant.outcomes.isEmpty());
        assertEquals(List.of("verify order_1"), merchant.outcomes);
    }

    @Test
    public void oneSectionIsOpenAtATime() {
        View[] headers = {upi.rootView.findViewById(R.id.rl_upi_payment_mode), nb.header, wallet.walletRow, payLater.header};
        // Clicking each header in turn leaves only that section open. After the third click, for
        // example, the expected list is false, false, true, false.
        for (View header : headers) {
            header.performClick();
            assertEquals(List.of(header == headers[0], header == headers[1], header == headers[2], header == headers[3]), expanded());
        }
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        payLater.phoneInput.requestFocus();
        keyboard.showSoftInput(payLater.phoneInput, 0);
        // Clicking the open section's header again closes it, leaving all four collapsed, and the
        // keyboard shown for its phone field must be hidden too.
        payLater.header.performClick();
        assertEquals(List.of(false, false, false, false), expanded());
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    /**
     * Reads expansion from each body's visibility and asserts that the section's isExpanded
     * agrees, so the view state and the section state cannot drift apart.
     */
    private List<Boolean> expanded() {
        List<Boolean> list = new ArrayList<>();
        for (View body : new View[] {upi.upiBody, nb.body, wallet.walletBody, payLater.body}) {
            list.add(body.getVisibility() == View.VISIBLE);
        }
        for (int i = 0; i < 4; i++) {
            assertEquals(list.get(i), activity.sections.get(i).isExpanded());
        }
        return list;
    }

    @Test
    public void upiAppsComePriorityFirstAndMoreOpensTheSheet() {
        // Seven apps are installed but the grid has six cells: five apps plus a More cell at index
        // 5.
        assertEquals(6, upi.upiAppsGrid.getChildCount());
        assertEquals(GPAY, upi.cardViews.get(0).getTag());
        assertEquals("com.phonepe.app", upi.cardViews.get(1).getTag());
        assertEquals("More", upi.cardViews.get(5).getTag());
        upi.cardViews.get(5).performClick();
        UpiDialog sheet = (UpiDialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // The sheet behind More lists all seven installed apps, not only the ones missing from the
        // grid.
        assertEquals(7, sheet.items.size());
    }

    @Test
    public void upiIdIsCheckedBeforePaying() throws Exception {
        upi.collectHeader.performClick();
        assertEquals(View.VISIBLE, upi.collectBody.getVisibility());
        // An invalid id keeps pay disabled. Clicking it anyway shows the error, and the keyboard's
        // done action must not post a payment either.
        upi.vpaInput.setText("not a vpa");
        assertFalse(upi.upiButton.isEnabled());
        upi.upiButton.performClick();
        assertEquals("Please enter a valid upi id.", upi.vpaLayout.getError());
        upi.vpaInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(merchant.payments().isEmpty());
        upi.vpaInput.setText("priya.sharma@okaxis");
        assertTrue(upi.upiButton.isEnabled());
        ((CompoundButton) upi.rootView.findViewById(R.id.cb_upi_save)).setChecked(false);
        // Once the id is valid, the keyboard's done action pays in the same way as the button.
        upi.vpaInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        JSONObject payment = merchant.waitForPayment(1);
        assertEquals(List.of("UPI_COLLECT", "priya.sharma@okaxis", false),
                List.of(payment.get("mode"), payment.get("id"), payment.get("save")));
    }

    @Test
    public void netBankingShowsSixBanksAndMoreInTheSheet() throws Exception {
        nb.header.performClick();
        // The section shows six bank cards inline, while the sheet behind the show-more label
        // lists all eight banks.
        assertEquals(6, nb.appCards.size());
        assertEquals(View.VISIBLE, nb.showMoreLabel.getVisibility());
        // No bank is picked yet, so pay stays disabled until a card is clicked.
        assertFalse(nb.payButton.isEnabled());
        nb.showMoreLabel.performClick();
        NetBankingDialog sheet = (NetBankingDialog) ShadowDialog.getLatestDialog();
        assertEquals(8, sheet.banks.size());
        sheet.dismiss();
        nb.appCards.get(0).performClick();
        assertTrue(nb.payButton.isEnabled());
        nb.payButton.performClick();
        JSONObject payment = merchant.waitForPayment(1);
        // The bank code is compared as the int 3044, so it must be posted as a JSON number, not a
        // string.
        assertEquals(List.of("NET_BANKING", 3044), List.of(payment.get("mode"), payment.get("code")));
        Host.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // After paying, the started intent's data is the gateway's /pay page for pay_1.
        assertEquals(merchant.gateway.baseUrl + "/pay/pay_1", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void walletAndPayLaterNeedAPickAndATenDigitPhone() throws Exception {
        // One row per section holds its header, pay button, phone field, the pick to click, the
        // expected mode and the expected id. The loop runs the same checks on both rows.
        Object[][] sections = {
                {wallet.walletRow, wallet.payButton, wallet.phoneInput, wallet.walletAppsGrid.getChildAt(1), "WALLET", "amazon"},
                {payLater.header, payLater.payButton, payLater.phoneInput, payLater.appCards.get(0), "PAY_LATER", "simpl"}};
        // Payments build up across both sections, so count is the 1-based payment to wait for and
        // the pay_<count> id: the wallet payment is pay_1 and the pay later payment is pay_2.
        int count = 0;
        for (Object[] section : sections) {
            View pay = (View) section[1];
            EditText phone = (EditText) section[2];
            ((View) section[0]).performClick();
            // The phone field opens prefilled with 9876543210, yet pay stays disabled until a
            // wallet or provider is picked.
            assertEquals("9876543210", phone.getText().toString());
            assertFalse(pay.isEnabled());
            ((View) section[3]).performClick();
            assertTrue(pay.isEnabled());
            // Each pasted form, with a +91 prefix, a leading 0, or eleven digits starting with 9,
            // must end up as 9123456789 in the field.
            for (String pasted : new String[] {"+919123456789", "09123456789", "91234567890"}) {
                phone.setText("");
                phone.setText(pasted);
                assertEquals("9123456789", phone.getText().toString());
            }
            // Nine digits disable pay again, and ten digits enable it.
            phone.setText("912345678");
            assertFalse(pay.isEnabled());
            phone.setText("9123456789");
            assertTrue(pay.isEnabled());
            pay.performClick();
            JSONObject payment = merchant.waitForPayment(++count);
            assertEquals(List.of(section[4], section[5], "9123456789", true),
                    List.of(payment.get("mode"), payment.get("id"), payment.get("phone"), payment.get("save")));
            Host.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
            assertEquals(merchant.gateway.baseUrl + "/pay/pay_" + count, shadowOf(activity).getNextStartedActivity().getDataString());
        }
    }
}
