package com.cashfree.pg.core.hidden.payment.model.response;

import org.json.JSONObject;

/**
 * The gateway's answer to a payment: what the app must do next. action is "intent" (data is the
 * UPI link), "page" (data is the page URL), "qr" (data is the QR image in base64) or "collect".
 */
public final class PaymentResponse {
    public final String paymentId;
    public final String action;
    public final String data;
    public final boolean subscription;

    public PaymentResponse(JSONObject json) {
        paymentId = json.optString("payment_id");
        action = json.optString("action");
        data = json.optString("data", null);
        subscription = json.optBoolean("subscription");
    }
}
