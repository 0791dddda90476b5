package app.payment.ui;

/**
 * A list row that takes part in single choice.
 */
public interface SelectableItem {
}
