package paymentview;

/**
 * A payment-mode section of the checkout, which opens to show its body.
 */
public abstract class PaymentModeView {
    public abstract boolean isExpanded();

    public abstract void expand();
}
