package callbacks;

/**
 * The checkout's answer to the exit dialog.
 */
public interface PaymentCallback {
    void onExitConfirmed();
}
