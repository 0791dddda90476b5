package app.checkout.paymentmodes;

/**
 * A bank card's tag: the bank code, its logo URL and its name.
 */
public final class NetBankingTag {
    public final int code;
    public final String imageUrl;
    public final String name;

    public NetBankingTag(int code, String imageUrl, String name) {
        this.code = code;
        this.imageUrl = imageUrl;
        this.name = name;
    }
}
