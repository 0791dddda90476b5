package com.cashfree.pg.core.hidden.payment.handler;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.cashfree.pg.core.api.ui.CFSubsCoreUpiPaymentActivity;
import com.cashfree.pg.core.api.ui.CashfreeSubscriptionVerificationActivity;
import com.cashfree.pg.core.hidden.payment.model.response.PaymentResponse;

/**
 * Subscription payments: a UPI link goes to the UPI-intent screen, a page to the authentication
 * page screen. Each screen verifies and reports by itself.
 */
public final class CFSubsUpiIntentPaymentHandler {
    private final Activity activity;

    public CFSubsUpiIntentPaymentHandler(Activity activity) {
        this.activity = activity;
    }

    public static void handleResponse(CFSubsUpiIntentPaymentHandler handler, PaymentResponse response) {
        Activity activity = handler.activity;
        if ("intent".equals(response.action)) {
            Intent upiIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(response.data));
            activity.startActivity(new Intent(activity, CFSubsCoreUpiPaymentActivity.class).putExtra("upi_intent", upiIntent));
        } else {
            activity.startActivity(new Intent(activity, CashfreeSubscriptionVerificationActivity.class));
        }
    }
}
