package com.cashfree.pg.ui.hidden.seamless;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import app.checkout.state.CheckoutStore;

import com.cashfree.pg.core.api.CFCorePaymentGatewayService;
import com.cashfree.pg.core.api.callback.CFCheckoutResponseCallback;
import com.cashfree.pg.core.api.ui.CoreBaseActivity;
import com.cashfree.pg.core.api.utils.CFErrorResponse;
import com.cashfree.pg.core.api.utils.CFUPIUtil;
import com.cashfree.pg.core.api.utils.CFUtil;

import seamless.PaymentHost;
import seamless.ResultHandler;
import upisheet.UpiDialog;
import upisheet.UpiPresenter;

/**
 * The seamless UPI flow: a sheet of the installed UPI apps; the tapped app pays the merchant's
 * checkout payment, and the outcome goes to the merchant.
 */
public final class CFDropSeamlessActivity extends CoreBaseActivity {
    /**
     * Set once the verified order was reported, so it is reported once.
     */
    public boolean verifiedReported;

    private ProgressBar loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loader = new ProgressBar(this);
        loader.setVisibility(View.GONE);
        setContentView(loader);
        CFCorePaymentGatewayService service = CFCorePaymentGatewayService.getInstance();
        ResultHandler handler = new ResultHandler(this, service.getCheckoutCallback());
        service.setCheckoutCallback(handler);
        UpiPresenter presenter = new UpiPresenter(new PaymentHost(CheckoutStore.instance.getPayment(), this));
        presenter.dialog = new UpiDialog(this, presenter, CFUPIUtil.getInstalledUpiApps(this));
        // Closing the sheet without paying cancels the payment; a tap dismisses it instead.
        presenter.dialog.setOnCancelListener(dialog -> handler.onPaymentFailure(
                CFUtil.getResponseFromError(CFUtil.getCancelledResponse()), null));
        presenter.dialog.show();
    }

    public void showLoader(boolean show) {
        loader.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * A failed payment: the merchant hears it and the screen closes.
     */
    public void reportFailure(CFErrorResponse error) {
        CFCheckoutResponseCallback callback = CFCorePaymentGatewayService.getInstance().getCheckoutCallback();
        if (callback != null) {
            callback.onPaymentFailure(error, CheckoutStore.instance.getPayment().getCfSession() == null
                    ? null : CheckoutStore.instance.getPayment().getCfSession().getOrderId());
        }
        finish();
    }
}
