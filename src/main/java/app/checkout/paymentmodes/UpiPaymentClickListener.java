/*
 * Handles two kinds of taps in the UPI checkout flow, chosen by mode. Mode 0 takes a
 * UpiPaymentModeView as target and the checkout activity as payload, and toggles the UPI section
 * open or shut after clearing earlier choices. Any other mode takes an UpiAppHolder and a
 * CFUPIApp. It records the chosen app as payment initiation data, builds an intent-mode UPI
 * payment on the host's session, posts it to the UI thread and closes the app picker dialog.
 */
package app.checkout.paymentmodes;

import android.view.View;

import androidx.fragment.app.ArrowAnimator;

import com.cashfree.pg.core.api.base.CFPayment;
import com.cashfree.pg.core.api.exception.CFInvalidArgumentException;
import com.cashfree.pg.core.api.persistence.CFPersistence;
import com.cashfree.pg.core.api.state.PaymentMode;
import com.cashfree.pg.core.api.ui.PaymentInitiationData;
import com.cashfree.pg.core.api.upi.CFUPI;
import com.cashfree.pg.core.api.upi.CFUPIPayment;
import com.cashfree.pg.core.api.utils.CFUPIApp;
import com.cashfree.pg.core.api.utils.ThreadUtil;
import com.cashfree.pg.ui.hidden.checkout.CashfreeNativeCheckoutActivity;
import com.cashfree.pg.ui.hidden.seamless.CFDropSeamlessActivity;

import app.dispatch.TaskRunnable;
import logging.Logger;
import seamless.PaymentHost;
import upiapps.UpiAppHolder;
import upisheet.UpiDialog;
import upisheet.UpiPresenter;

public final class UpiPaymentClickListener implements View.OnClickListener {
    // 0: toggles the UPI section; otherwise starts payment with the chosen UPI app
    public final int mode;

    /**
     * Untyped so one class can serve both modes. Each case casts target and payload to the types
     * its mode needs, so a mismatched pairing fails with a ClassCastException on click.
     */
    public final Object target;
    public final Object payload;

    public UpiPaymentClickListener(int mode, Object target, Object payload) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0: {
                UpiPaymentModeView target = (UpiPaymentModeView) this.target;
                ArrowAnimator iv_upi_arrow = target.upiArrow;
                View rl_upi_body = target.upiBody;
                final CashfreeNativeCheckoutActivity checkoutActivity = (CashfreeNativeCheckoutActivity) payload;

                // An empty tag removes the highlight from every app card whose tag is not empty,
                // and also empties and unfocuses the VPA field. Both collapsing and expanding
                // therefore start with nothing chosen.
                target.clearSelection("");
                target.collectBody.setVisibility(View.GONE);
                // The expanded flag is the same one UpiPaymentModeView.expand() sets. When the
                // section is already open, the tap collapses the body, turns the arrow back and
                // hides the keyboard, then returns early.
                if (target.expanded) {
                    target.expanded = false;
                    rl_upi_body.setVisibility(View.GONE);
                    iv_upi_arrow.close();
                    checkoutActivity.hideKeyboard();
                    return;
                }

                target.expanded = true;
                rl_upi_body.setVisibility(View.VISIBLE);
                // Opening asks the activity to collapse the other sections, so only the UPI
                // section stays expanded.
                target.activity.collapseOtherSections(PaymentMode.UPI_INTENT);
                iv_upi_arrow.open();
                break;
            }

            default: {
                UpiAppHolder target = (UpiAppHolder) this.target;
                CFUPIApp payload = (CFUPIApp) this.payload;
                UpiPresenter presenter = (UpiPresenter) target.presenter;
                String appId = payload.getAppId();
                String base64Icon = payload.getBase64Icon();
                String displayName = payload.getDisplayName();
                UpiDialog dialog = presenter.dialog;
                PaymentInitiationData data = new PaymentInitiationData(PaymentMode.UPI_INTENT);
                data.setName(displayName);
                // The app id also serves as the UPI id of the intent payment built below, so the
                // initiation data and the payment name the same app.
                data.setId(appId);
                data.setImageRawData(base64Icon);
                PaymentHost host = dialog.callback.host;
                CFPayment cfPayment = host.payment;
                // This is stored in the persistence singleton before the builders run, so it is
                // already set even if they throw.
                CFPersistence.getInstance().setPaymentInitiationData(data);
                try {
                    CFUPI cfupi = new CFUPI.CFUPIBuilder().setMode(CFUPI.Mode.INTENT).setUPIID(data.getId()).build();
                    CFPayment upiPayment = new CFUPIPayment.CFUPIPaymentBuilder().setSession(cfPayment.getCfSession())
                            .setCfUPI(cfupi).build();
                    // Besides the session, the new payment copies the framework and flavour of the
                    // host's existing payment.
                    upiPayment.setCfsdkFramework(cfPayment.getCfsdkFramework());
                    upiPayment.setCfSDKFlavour(cfPayment.getCfSDKFlavour());
                    CFDropSeamlessActivity seamlessActivity = host.activity;
                    ThreadUtil.runOnUIThread(new TaskRunnable(24, seamlessActivity, upiPayment));
                } catch (CFInvalidArgumentException e) {
                    Logger.instance().error("CFDropSeamlessViewModel", e.getMessage());
                }
                // This runs on both success and failure, so the picker dialog closes either way.
                dialog.dismiss();
            }
        }
    }
}
