package com.cashfree.pg.core.hidden.payment.handler;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.cashfree.pg.core.api.CFCorePaymentGatewayService;
import com.cashfree.pg.core.api.base.CFPayment;
import com.cashfree.pg.core.api.persistence.CFPersistence;
import com.cashfree.pg.core.api.state.PaymentMode;
import com.cashfree.pg.core.api.ui.dialog.PVBottomSheetDialog;
import com.cashfree.pg.core.hidden.payment.model.response.PaymentResponse;

import app.payment.ui.QrPaymentDialog;

/**
 * UPI payments: opens the chosen UPI app with the gateway's link, or shows the QR, or (collect)
 * waits for the payer to approve in their app; the status is then polled.
 */
public final class CFUpiIntentPaymentHandler {
    private final Activity activity;
    private final CFPayment payment;

    public CFUpiIntentPaymentHandler(Activity activity, CFPayment payment) {
        this.activity = activity;
        this.payment = payment;
    }

    public static void handleResponse(CFUpiIntentPaymentHandler handler, PaymentResponse response) {
        handler.handle(response);
    }

    private void handle(PaymentResponse response) {
        if ("qr".equals(response.action) && activity instanceof PVBottomSheetDialog.PaymentVerificationListener) {
            // The QR dialog polls by itself and reports to the checkout.
            new QrPaymentDialog(activity, response.data, CFPersistence.getInstance().getTheme(),
                    (PVBottomSheetDialog.PaymentVerificationListener) activity).show();
            return;
        }
        if ("intent".equals(response.action)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(response.data));
            if (payment.getMode() == PaymentMode.UPI_INTENT) {
                intent.setPackage(payment.getId());
            }
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                CFCorePaymentGatewayService.getInstance().reportFailure(payment.getCfSession().getOrderId(), "UPI app not found");
                return;
            }
        }
        CFCorePaymentGatewayService.getInstance().verify(activity, payment.getCfSession());
    }
}
