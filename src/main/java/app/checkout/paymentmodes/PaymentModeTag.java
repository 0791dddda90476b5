package app.checkout.paymentmodes;

import com.cashfree.pg.core.api.state.PaymentMode;

/**
 * What a UPI pay view pays with: the mode, the app id or VPA, the app icon and a name.
 */
public final class PaymentModeTag {
    public final PaymentMode mode;
    public final String id;
    public final String imageRawData;
    public final String name;

    public PaymentModeTag(PaymentMode mode, String id, String imageRawData, String name) {
        this.mode = mode;
        this.id = id;
        this.imageRawData = imageRawData;
        this.name = name;
    }
}
