package com.cashfree.pg.core.api.ui.dialog;

/**
 * Payment verification: the listener a verification screen reports to.
 */
public final class PVBottomSheetDialog {
    private PVBottomSheetDialog() {
    }

    public interface PaymentVerificationListener {
        void onPVVerified(String orderId);

        void onPVFailed();

        void onPVCancelled();
    }
}
