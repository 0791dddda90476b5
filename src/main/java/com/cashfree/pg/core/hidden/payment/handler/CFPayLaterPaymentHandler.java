package com.cashfree.pg.core.hidden.payment.handler;

import android.app.Activity;

import com.cashfree.pg.core.api.base.CFPayment;
import com.cashfree.pg.core.hidden.payment.model.response.PaymentResponse;

/**
 * Pay-later payments are authorised on the provider's page, as card payments are.
 */
public final class CFPayLaterPaymentHandler extends CFCardPaymentHandler {
    public CFPayLaterPaymentHandler(Activity activity, CFPayment payment) {
        super(activity, payment);
    }

    public static void handleResponse(CFPayLaterPaymentHandler handler, PaymentResponse response) {
        handler.handle(response);
    }
}
