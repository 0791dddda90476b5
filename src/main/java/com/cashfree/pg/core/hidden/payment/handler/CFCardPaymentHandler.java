/*
 * Acts on the gateway's answer for a page-authorised payment. A "page" answer with data opens that
 * URL in whatever app handles it, and every answer then starts status verification for the
 * payment's session.
 */
package com.cashfree.pg.core.hidden.payment.handler;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.cashfree.pg.core.api.CFCorePaymentGatewayService;
import com.cashfree.pg.core.api.base.CFPayment;
import com.cashfree.pg.core.hidden.payment.model.response.PaymentResponse;

/**
 * Page-authorised payments (card, net banking, wallet): opens the page the gateway names, then
 * polls the payment's status.
 */
public class CFCardPaymentHandler {
    final Activity activity;
    final CFPayment payment;

    public CFCardPaymentHandler(Activity activity, CFPayment payment) {
        this.activity = activity;
        this.payment = payment;
    }

    public static void handleResponse(CFCardPaymentHandler handler, PaymentResponse response) {
        handler.handle(response);
    }

    /**
     * Package-private so the pay-later subclass reuses it unchanged.
     */
    void handle(PaymentResponse response) {
        // Any other action, or a page with no data, skips the page but still verifies.
        if ("page".equals(response.action) && response.data != null) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(response.data)));
        }
        CFCorePaymentGatewayService.getInstance().verify(activity, payment.getCfSession());
    }
}
