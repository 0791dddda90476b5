/*
 * Runs payments against the gateway through one shared instance. doPayment validates the payment
 * and persists its session as PENDING in CFPersistence. It then posts the payment on a single
 * background thread and runs a handler chosen for the response back on the UI thread. verify polls
 * the session's status instead. Both read the registered checkout callback once, at call time.
 * Every failure they report goes through report, which marks the persisted status FAILED before
 * telling that callback; invalid arguments are thrown instead.
 */
package com.cashfree.pg.core.api;

import android.app.Activity;

import com.cashfree.pg.core.api.base.CFPayment;
import com.cashfree.pg.core.api.callback.CFCheckoutResponseCallback;
import com.cashfree.pg.core.api.exception.CFException;
import com.cashfree.pg.core.api.exception.CFInvalidArgumentException;
import com.cashfree.pg.core.api.persistence.CFPersistence;
import com.cashfree.pg.core.api.state.PaymentMode;
import com.cashfree.pg.core.api.state.TxnState;
import com.cashfree.pg.core.api.utils.AnalyticsUtil;
import com.cashfree.pg.core.api.utils.CFUtil;
import com.cashfree.pg.core.api.utils.ThreadUtil;
import com.cashfree.pg.core.hidden.dao.PaymentVerificationDAO;
import com.cashfree.pg.core.hidden.network.CFGatewayClient;
import com.cashfree.pg.core.hidden.payment.handler.CFCardPaymentHandler;
import com.cashfree.pg.core.hidden.payment.handler.CFPayLaterPaymentHandler;
import com.cashfree.pg.core.hidden.payment.handler.CFSubsUpiIntentPaymentHandler;
import com.cashfree.pg.core.hidden.payment.handler.CFUpiIntentPaymentHandler;
import com.cashfree.pg.core.hidden.payment.model.response.PaymentResponse;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.dispatch.TaskRunnable;

/**
 * Starts payments at the gateway and reports their outcome to the registered callback.
 */
public final class CFCorePaymentGatewayService {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final CFCorePaymentGatewayService INSTANCE = new CFCorePaymentGatewayService();

    /**
     * Shared by payment posts and the verification DAO. A single thread runs the submitted tasks
     * one at a time, in submission order.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();
    private CFCheckoutResponseCallback checkoutCallback;

    public static CFCorePaymentGatewayService getInstance() {
        return INSTANCE;
    }

    public synchronized void setCheckoutCallback(CFCheckoutResponseCallback callback) {
        checkoutCallback = callback;
    }

    public synchronized CFCheckoutResponseCallback getCheckoutCallback() {
        return checkoutCallback;
    }

    /**
     * Posts the payment to the gateway; its answer reaches the handler for its kind on the UI
     * thread unless the activity is closing by then. Nothing is sent without a network: the
     * callback hears that failure instead.
     */
    public void doPayment(Activity activity, CFPayment payment) throws CFException {
        // Runs before the argument check, so the analytics store opens even when the payment is
        // then rejected.
        AnalyticsUtil.init(activity);
        // An invalid payment throws here, before any persisted state changes.
        if (payment == null || payment.getCfSession() == null) {
            throw new CFInvalidArgumentException("payment or its session is missing");
        }
        CFSession session = payment.getCfSession();
        // Captured once, so a callback registered after this call never hears about this payment's
        // network or post failures.
        CFCheckoutResponseCallback callback = getCheckoutCallback();
        // With no network the session is not persisted, and the failure reaches the callback
        // synchronously on the calling thread.
        if (!android.support.v4.media.session.SdkUtils.isNetworkConnected(activity)) {
            report(callback, session.getOrderId(), "no network connection");
            return;
        }
        // Persisted before the post so that readers of CFPersistence, such as
        // CFWebView.authenticatePayment, see this order and session.
        CFPersistence.getInstance().setSession(session);
        CFPersistence.getInstance().setStatus(TxnState.PENDING);
        executor.execute(() -> {
            try {
                // The order id goes into the path, so order "order_1" posts to
                // "/orders/order_1/payments". Any exception from building the body, posting or
                // parsing lands in the catch below.
                PaymentResponse response = new PaymentResponse(
                        CFGatewayClient.post("/orders/" + session.getOrderId() + "/payments", session, payment.toJson()));
                TaskRunnable task = taskFor(activity, payment, response);
                ThreadUtil.runOnUIThread(() -> {
                    // Checked when the UI task runs, not when it is posted. If the activity is
                    // finishing by then, the response is dropped, no callback fires and the status
                    // stays PENDING.
                    if (!activity.isFinishing()) {
                        task.run();
                    }
                });
            } catch (Exception e) {
                // The exception message may be null; report still marks the status FAILED.
                ThreadUtil.runOnUIThread(() -> report(callback, session.getOrderId(), e.getMessage()));
            }
        });
    }

    /**
     * The subscription flag is checked before the mode, so a subscription response always gets the
     * subscription UPI handler, whatever the payment's mode. NET_BANKING, WALLET and CARD all fall
     * through to the card handler.
     */
    private static TaskRunnable taskFor(Activity activity, CFPayment payment, PaymentResponse response) {
        if (response.subscription) {
            return new TaskRunnable(8, new CFSubsUpiIntentPaymentHandler(activity), response);
        }
        PaymentMode mode = payment.getMode();
        if (mode == PaymentMode.UPI_INTENT || mode == PaymentMode.UPI_COLLECT || mode == PaymentMode.QR_CODE) {
            return new TaskRunnable(9, new CFUpiIntentPaymentHandler(activity, payment), response);
        }
        if (mode == PaymentMode.PAY_LATER) {
            return new TaskRunnable(7, new CFPayLaterPaymentHandler(activity, payment), response);
        }
        return new TaskRunnable(6, new CFCardPaymentHandler(activity, payment), response);
    }

    /**
     * Polls the session's status every five seconds until the gateway settles it. The outcome goes
     * to the callback registered when polling began.
     */
    public void verify(Activity activity, CFSession session) {
        String orderId = session.getOrderId();
        CFCheckoutResponseCallback callback = getCheckoutCallback();
        // The connectivity check is a lambda, so it looks at the network each time the DAO calls
        // it, not only once.
        new PaymentVerificationDAO(executor, () -> android.support.v4.media.session.SdkUtils.isNetworkConnected(activity))
                .startRecon(session, 5, new PaymentVerificationDAO.PollingListener() {
                    @Override
                    public void onComplete() {
                        // Success is persisted before the callback runs, so a callback that reads
                        // CFPersistence already sees SUCCESS.
                        CFPersistence.getInstance().setStatus(TxnState.SUCCESS);
                        if (callback != null) {
                            callback.onPaymentVerify(orderId);
                        }
                    }

                    @Override
                    public void onFail() {
                        report(callback, orderId, "payment failed");
                    }

                    // A pending result changes neither the persisted status nor the callback.
                    @Override
                    public void onPending() {
                    }
                }).start();
    }

    /**
     * Unlike doPayment and verify, this uses whichever callback is registered at the moment of the
     * call.
     */
    public void reportFailure(String orderId, String message) {
        report(getCheckoutCallback(), orderId, message);
    }

    private static void report(CFCheckoutResponseCallback callback, String orderId, String message) {
        // The status becomes FAILED even when no callback is registered.
        CFPersistence.getInstance().setStatus(TxnState.FAILED);
        if (callback != null) {
            callback.onPaymentFailure(CFUtil.getResponseFromError(CFUtil.getFailedResponse(message)), orderId);
        }
    }
}
