/*
 * Runs the whole checkout screen. onCreate installs the activity as the service's checkout
 * callback, keeping the merchant's, and fetches the order's configuration on a background thread.
 * show then builds one section per available payment mode, in UPI, net banking, wallet and
 * pay-later order, and may add the EMI button and a quick-options dialog. Sections and dialogs
 * call back here to collapse each other, open sheets and start payments, and showDialog keeps at
 * most one tracked dialog open. Each outcome reaches onPaymentVerify or onPaymentFailure, which
 * restore the merchant's callback, forward the result and finish.
 */
package com.cashfree.pg.ui.hidden.checkout;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import app.checkout.CheckoutController;
import app.checkout.paymentmodes.CheckoutCallback;
import app.checkout.paymentmodes.CheckoutState;
import app.checkout.paymentmodes.EmiPaymentListener;
import app.checkout.paymentmodes.NetBankingMode;
import app.checkout.paymentmodes.PayLaterMode;
import app.checkout.paymentmodes.UpiPaymentClickListener;
import app.checkout.paymentmodes.UpiPaymentModeView;
import app.checkout.paymentmodes.WalletPaymentModeView;
import app.checkout.state.CheckoutStore;
import app.payment.ui.DialogClickListener;
import app.payment.ui.EmiInfoSheet;
import app.payment.ui.ExitDialog;
import app.payment.ui.NetBankingDialog;
import app.payment.ui.PaymentModeDialog;
import app.payment.ui.UpiDialog;
import callbacks.PaymentCallback;
import paymentview.PaymentModeView;
import upiflow.UpiCallback;

import com.cashfree.pg.core.api.CFCorePaymentGatewayService;
import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.api.callback.CFCheckoutResponseCallback;
import com.cashfree.pg.core.api.persistence.CFPersistence;
import com.cashfree.pg.core.api.state.PaymentMode;
import com.cashfree.pg.core.api.state.TxnState;
import com.cashfree.pg.core.api.ui.CoreBaseActivity;
import com.cashfree.pg.core.api.ui.dialog.PVBottomSheetDialog;
import com.cashfree.pg.core.api.utils.CFErrorResponse;
import com.cashfree.pg.core.api.utils.CFUPIApp;
import com.cashfree.pg.core.api.utils.CFUPIUtil;
import com.cashfree.pg.core.api.utils.CFUtil;
import com.cashfree.pg.core.hidden.network.CFGatewayClient;
import com.cashfree.pg.core.hidden.network.response.models.ConfigResponse;
import com.cashfree.pg.core.hidden.network.response.models.config.EmiOption;
import com.cashfree.pg.core.hidden.network.response.models.config.PaymentOption;
import com.cashfree.pg.core.hidden.network.response.models.config.Scheme;
import com.cashfree.pg.ui.api.CFDropCheckoutPayment;
import com.restocare.user.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;

/**
 * The checkout screen: the order's payment-mode sections, one open at a time, and the sheets they
 * open. Every payment's outcome goes to the merchant's callback and closes the screen.
 */
public final class CashfreeNativeCheckoutActivity extends CoreBaseActivity implements CheckoutCallback,
        EmiPaymentListener, PVBottomSheetDialog.PaymentVerificationListener, CFCheckoutResponseCallback, PaymentCallback {
    public CheckoutController checkoutController;
    public CFTheme theme;
    public EmiInfoSheet emiInfoSheet;
    public ConfigResponse config;
    /**
     * Filled by show in display order; collapseOtherSections walks it.
     */
    public final List<PaymentModeView> sections = new ArrayList<>();
    public Dialog openDialog;
    private CFSession session;
    /**
     * The service's callback found at start, given back before the activity ends so later payments
     * reach the merchant again.
     */
    private CFCheckoutResponseCallback merchantCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cf_native_checkout);
        // The payment must have been placed in CheckoutStore before this activity starts; its
        // session and theme drive everything below.
        CFDropCheckoutPayment payment = CheckoutStore.instance.getPayment();
        session = payment.getCfSession();
        theme = payment.getTheme();
        // Also stored in CFPersistence, where the UPI handler reads the theme for the QR dialog.
        CFPersistence.getInstance().setSession(session);
        CFPersistence.getInstance().setTheme(theme);
        checkoutController = new CheckoutController(this, session);
        CFCorePaymentGatewayService service = CFCorePaymentGatewayService.getInstance();
        merchantCallback = service.getCheckoutCallback();
        // From here on the service reports outcomes to this activity, which forwards them to the
        // saved merchant callback.
        service.setCheckoutCallback(this);
        // Back never leaves directly; it opens the exit dialog through showDialog, replacing any
        // open dialog.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                showDialog(new ExitDialog(CashfreeNativeCheckoutActivity.this, theme, CashfreeNativeCheckoutActivity.this));
            }
        });
        // The config fetch blocks on network I/O, so it runs off the UI thread; both outcomes are
        // posted back with runOnUiThread.
        Executors.newSingleThreadExecutor().execute(() -> {
            try {
                // Being offline is turned into an IOException so it takes the same failure path as
                // a failed request.
                if (!android.support.v4.media.session.SdkUtils.isNetworkConnected(this)) {
                    throw new java.io.IOException("no network connection");
                }
                ConfigResponse response = new ConfigResponse(
                        CFGatewayClient.get("/orders/" + session.getOrderId() + "/config", session));
                runOnUiThread(() -> show(response));
            } catch (Exception e) {
                // Any failure ends the checkout; e.g. offline gives a failed response with message
                // "no network connection" and code payment_failed.
                runOnUiThread(() -> onPaymentFailure(
                        CFUtil.getResponseFromError(CFUtil.getFailedResponse(e.getMessage())), session.getOrderId()));
            }
        });
    }

    private void show(ConfigResponse response) {
        // The fetch may finish after the screen was closed; its result is then dropped.
        if (isFinishing()) {
            return;
        }
        // Kept for showNetBankingDialog and showUpiDialog. The amount line prints currency then
        // amount with two decimals under Locale.US, e.g. INR and 1499.5 give "INR 1499.50".
        config = response;
        ((TextView) findViewById(R.id.tv_order_amount)).setText(String.format(Locale.US, "%s %.2f",
                response.orderDetails.getOrderCurrency(), response.orderDetails.getOrderAmount()));
        ViewGroup container = findViewById(R.id.ll_payment_modes);
        // Installed UPI apps are looked up only when intent payments are enabled; otherwise the
        // list stays empty.
        ArrayList<CFUPIApp> apps = response.upiIntent ? CFUPIUtil.getInstalledUpiApps(this) : new ArrayList<>();
        // The UPI section appears when any of intent apps, collect or QR is usable; intent on with
        // no UPI app installed and collect and QR off shows no UPI section.
        if (!apps.isEmpty() || response.upiCollect || response.qr) {
            sections.add(new UpiPaymentModeView(container, response.orderDetails, response.upiCollect, response.qr, theme, apps, this));
        }
        // Each other section appears only when its list is non-empty, and is added to sections in
        // this order.
        if (!response.netBanking.isEmpty()) {
            sections.add(new NetBankingMode(container, theme, response.orderDetails, this, response.netBanking));
        }
        if (!response.wallets.isEmpty()) {
            sections.add(new WalletPaymentModeView(container, response.wallets, response.orderDetails, response.customer, theme, this));
        }
        if (!response.payLater.isEmpty()) {
            sections.add(new PayLaterMode(container, response.payLater, response.orderDetails, response.customer, theme, this));
        }
        // The EMI entry is a button, not a section, so it never joins sections and
        // collapseOtherSections never touches it.
        if (!response.emiOptions.isEmpty()) {
            View emiButton = findViewById(R.id.btn_emi);
            emiButton.setVisibility(View.VISIBLE);
            emiButton.setOnClickListener(new DialogClickListener(
                    new CheckoutState(this, response.emiOptions, response.orderDetails), 3));
        }
        // Quick options open a dialog right away, through showDialog so it becomes the tracked
        // one.
        if (!response.quickOptions.options.isEmpty()) {
            showDialog(new PaymentModeDialog(this, response.quickOptions, response.orderDetails, theme));
        }
    }

    /**
     * A section opened: the one open before it closes.
     */
    public void collapseOtherSections(PaymentMode mode) {
        // Only expanded sections of another mode are closed; the section for mode itself stays as
        // it is.
        for (PaymentModeView section : sections) {
            if (section.isExpanded() && modeOf(section) != mode) {
                collapse(section);
            }
        }
    }

    /**
     * A section closed: its fields are hidden, so the keyboard they opened goes too.
     */
    public void hideKeyboard() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Closes the sheet or dialog that is open, before another is built.
     */
    public void dismissOpenDialog() {
        // Does nothing to a dialog that is absent or already closed.
        if (openDialog != null && openDialog.isShowing()) {
            openDialog.dismiss();
        }
        // Cleared in every case so a dialog the user already closed is not dismissed again later.
        openDialog = null;
    }

    /**
     * Anything not net banking, pay later or wallet counts as UPI, the only other kind show adds.
     */
    private static PaymentMode modeOf(PaymentModeView section) {
        if (section instanceof NetBankingMode) {
            return PaymentMode.NET_BANKING;
        }
        if (section instanceof PayLaterMode) {
            return PaymentMode.PAY_LATER;
        }
        if (section instanceof WalletPaymentModeView) {
            return PaymentMode.WALLET;
        }
        return PaymentMode.UPI_INTENT;
    }

    private void collapse(PaymentModeView section) {
        // Closing replays the section's own header click, so the section's toggle logic, not this
        // activity, changes its state.
        if (section instanceof NetBankingMode) {
            ((NetBankingMode) section).rowClickListener.onClick(((NetBankingMode) section).header);
        } else if (section instanceof PayLaterMode) {
            ((PayLaterMode) section).headerClickListener.onClick(((PayLaterMode) section).header);
        } else if (section instanceof WalletPaymentModeView) {
            ((WalletPaymentModeView) section).toggleListener.onClick(((WalletPaymentModeView) section).walletRow);
        } else {
            // The UPI section's toggle is run through a fresh click listener with no view.
            new UpiPaymentClickListener(0, section, this).onClick(null);
        }
    }

    public void showDialog(Dialog dialog) {
        // Dismissing first keeps at most one dialog open; the new one is stored before show so it
        // can be dismissed in turn.
        dismissOpenDialog();
        openDialog = dialog;
        dialog.show();
    }

    public void showNetBankingDialog(List<PaymentOption> banks) {
        // The bank list is copied into a new ArrayList for the dialog; config must already be
        // loaded.
        showDialog(new NetBankingDialog(this, new ArrayList<>(banks), config.orderDetails, theme, this));
    }

    public void showUpiDialog(ArrayList<CFUPIApp> apps) {
        showDialog(new UpiDialog(this, apps, config.orderDetails, theme, new UpiCallback(this)));
    }

    @Override
    public void onEmiPayment(EmiOption emiOption, Scheme scheme) {
        // The EMI sheet, when one was set, is closed before the payment starts.
        if (emiInfoSheet != null) {
            emiInfoSheet.dismiss();
        }
        checkoutController.startEmiPayment(emiOption, scheme);
    }

    /**
     * The QR dialog's outcome; the stored status tells a settled payment from a failed one.
     */
    @Override
    public void onPVVerified(String orderId) {
        // Any stored status other than SUCCESS is reported as a failure with message "payment
        // failed".
        if (CFPersistence.getInstance().getStatus() == TxnState.SUCCESS) {
            onPaymentVerify(orderId);
        } else {
            onPaymentFailure(CFUtil.getResponseFromError(CFUtil.getFailedResponse("payment failed")), orderId);
        }
    }

    @Override
    public void onPVFailed() {
        // The QR dialog gave up waiting; this is reported as a failure for this session's order.
        onPaymentFailure(CFUtil.getResponseFromError(CFUtil.getFailedResponse("payment timed out")), session.getOrderId());
    }

    @Override
    public void onPVCancelled() {
        onExitConfirmed();
    }

    @Override
    public void onExitConfirmed() {
        // Reported with status FAILED but code action_cancelled, unlike the payment_failed code of
        // other failures.
        onPaymentFailure(CFUtil.getResponseFromError(CFUtil.getCancelledResponse()), session.getOrderId());
    }

    /**
     * The first outcome ends the checkout; later ones are dropped.
     */
    @Override
    public void onPaymentVerify(String orderId) {
        if (isFinishing()) {
            return;
        }
        // The merchant's callback is put back before it is called, so the service stops pointing
        // at this finishing activity.
        CFCorePaymentGatewayService.getInstance().setCheckoutCallback(merchantCallback);
        // With no merchant callback the outcome goes nowhere, but the screen still closes.
        if (merchantCallback != null) {
            merchantCallback.onPaymentVerify(orderId);
        }
        finish();
    }

    @Override
    public void onPaymentFailure(CFErrorResponse error, String orderId) {
        if (isFinishing()) {
            return;
        }
        CFCorePaymentGatewayService.getInstance().setCheckoutCallback(merchantCallback);
        if (merchantCallback != null) {
            merchantCallback.onPaymentFailure(error, orderId);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Closes any tracked dialog so it does not outlive the activity's window.
        dismissOpenDialog();
        // Restored only while this activity is still the registered callback, so one installed
        // since then is left in place; after an outcome this finds the merchant's already.
        if (CFCorePaymentGatewayService.getInstance().getCheckoutCallback() == this) {
            CFCorePaymentGatewayService.getInstance().setCheckoutCallback(merchantCallback);
        }
        super.onDestroy();
    }
}
