/*
 * Click handler for the PaymentModeDialog's buttons. Mode 0 only dismisses the dialog. Any other
 * mode reads the PaymentInitiationData that ItemClickListener or PaymentModeAdapter stored on
 * selectedView, passes it to the CheckoutController start method matching its payment mode, and
 * then dismisses. The dialog's host must be a CashfreeNativeCheckoutActivity for the controller
 * lookup to succeed.
 */
package app.payment.ui;

import android.view.View;

import com.cashfree.pg.core.api.state.PaymentMode;
import com.cashfree.pg.core.api.ui.PaymentInitiationData;
import com.cashfree.pg.ui.hidden.checkout.CashfreeNativeCheckoutActivity;

import app.checkout.CheckoutController;

public final class PaymentModeButtonListener implements View.OnClickListener {
    public final int mode;
    public final PaymentModeDialog dialog;

    public PaymentModeButtonListener(PaymentModeDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.dialog.dismiss();
                return;
            default:
                PaymentModeDialog paymentModeDialog = this.dialog;
                CheckoutController checkoutController = ((CashfreeNativeCheckoutActivity) paymentModeDialog.host).checkoutController;
                // If no selection has been stored, the tag is null and the next line throws
                // NullPointerException.
                PaymentInitiationData paymentInitiationData = (PaymentInitiationData) paymentModeDialog.selectedView.getTag();
                PaymentMode paymentMode = paymentInitiationData.getPaymentMode();
                switch (paymentMode) {
                    // Collect and intent UPI payments share one controller entry point.
                    case UPI_COLLECT:
                    case UPI_INTENT:
                        checkoutController.startUpiPayment(paymentInitiationData);
                        break;
                    case NET_BANKING:
                        checkoutController.startNetBankingPayment(paymentInitiationData);
                        break;
                    case WALLET:
                        checkoutController.startWalletPayment(paymentInitiationData);
                        break;
                    case PAY_LATER:
                        checkoutController.startPayLaterPayment(paymentInitiationData);
                        break;
                    // For any other mode no payment starts, but the dialog is still dismissed
                    // below.
                    default:
                        break;
                }
                paymentModeDialog.dismiss();
                return;
        }
    }
}
