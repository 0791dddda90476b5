/*
 * Reads one saved payment method from JSON. The missing-value defaults of the opt methods decide
 * what each field holds when a key is absent.
 */
package app.paymentoptions;

import com.cashfree.pg.core.api.state.PaymentMode;

import org.json.JSONObject;

/**
 * A saved payment method offered for quick payment.
 */
public final class PaymentOptionItem {
    public final PaymentMode paymentMode;
    public final String name;
    public final int code;
    public final String phoneNo;
    public final String id;
    public final String iconBase64;
    public final String iconUrl;

    public PaymentOptionItem(JSONObject json) {
        // With no "mode" key, optString gives "", so valueOf throws IllegalArgumentException. An
        // unknown name throws the same way.
        paymentMode = PaymentMode.valueOf(json.optString("mode"));
        name = json.optString("name", null);
        // A missing or non-numeric "code" gives 0.
        code = json.optInt("code");
        // Passing null as the fallback leaves a missing key as null rather than "".
        phoneNo = json.optString("phone", null);
        id = json.optString("id", null);
        iconBase64 = json.optString("icon_base64", null);
        iconUrl = json.optString("icon_url", null);
    }
}
