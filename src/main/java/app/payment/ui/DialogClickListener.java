package app.payment.ui;

import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.checkout.paymentmodes.CheckoutState;
import app.checkout.paymentmodes.NetBankingTag;
import app.checkout.paymentmodes.PaymentModeTag;

import com.cashfree.pg.core.api.state.PaymentMode;
import com.cashfree.pg.core.api.ui.PaymentInitiationData;
import com.cashfree.pg.core.hidden.network.response.models.config.OrderDetails;
import com.cashfree.pg.ui.hidden.checkout.CashfreeNativeCheckoutActivity;

import java.util.List;

import prompt.PromptView;

/* DialogClickListener - handles payment dialog clicks */
public final class DialogClickListener implements View.OnClickListener {
    public final Object target;
    public final int action;

    /**
     * action picks the flow and fixes what target must be: 0 NetBankingDialog, 1 QrPaymentDialog,
     * 2 UpiDialog, 3 CheckoutState, anything else PromptView.
     */
    public DialogClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        // If this is a QR dialog cancel click, notify caller and dismiss
        if (action == 1) {
            QrPaymentDialog qr = (QrPaymentDialog) target;
            qr.listener.onPVCancelled();
            qr.dismiss();
            return;
        }

        // If this is a UPI/NB pay click, build payment data and pass it on
        if (action == 0 || action == 2) {
            if (action == 0) {
                // Netbanking pay flow
                NetBankingDialog nb = (NetBankingDialog) target;
                // The pay button only carries this tag after a bank row is clicked;
                // NetBankingDialog keeps the button disabled until then.
                NetBankingTag tag = (NetBankingTag) v.getTag();

                PaymentInitiationData data = new PaymentInitiationData(PaymentMode.NET_BANKING);
                data.setName(tag.name);
                data.setCode(tag.code);
                data.setImageURL(tag.imageUrl);

                // Send payment selection to checkout activity via callback and dismiss
                ((CashfreeNativeCheckoutActivity) nb.callback).checkoutController.startNetBankingPayment(data);
                nb.dismiss();
            } else {
                // UPI intent flow
                UpiDialog upi = (UpiDialog) target;
                // The clicked view's tag must be a PaymentModeTag or this cast throws
                // ClassCastException.
                PaymentModeTag tag = (PaymentModeTag) v.getTag();

                PaymentInitiationData data = new PaymentInitiationData(PaymentMode.UPI_INTENT);
                data.setName(tag.name);
                data.setId(tag.id);
                data.setImageRawData(tag.imageRawData);

                upi.callback.checkout.checkoutController.startUpiPayment(data);
                upi.dismiss();
            }
            return;
        }

        // Show EMI info bottom sheet
        if (action == 3) {
            CheckoutState cs = (CheckoutState) target;
            CashfreeNativeCheckoutActivity activity = cs.activity;

            List emiOptions = cs.emiOptions;
            OrderDetails orderDetails = cs.orderDetails;
            activity.dismissOpenDialog();
            activity.emiInfoSheet = new EmiInfoSheet(emiOptions, orderDetails, activity.theme, activity);

            // Show the bottom sheet only if activity still valid
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                DialogFragment emiSheet = activity.emiInfoSheet;
                FragmentManager fm = activity.getSupportFragmentManager();
                emiSheet.show(fm, "EmiInfoBottomSheetDialog");
            }
            return;
        }

        // Any other action reports TRUE to the prompt's result callback
        ((com.cashfree.pg.base.ResultListener) ((PromptView) target).resultCallback).onResult(Boolean.TRUE);
    }
}
