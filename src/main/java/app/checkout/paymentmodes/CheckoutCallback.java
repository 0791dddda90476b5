package app.checkout.paymentmodes;

/**
 * The checkout, as the sheets it opens know it.
 */
public interface CheckoutCallback {
}
