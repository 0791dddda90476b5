/*
 * Turns the gateway's order status into one of three listener calls (complete, fail or pending),
 * always delivered on the UI thread. check makes one request on the given executor and maps the
 * answer. startRecon wraps check in a five-minute CountDownTimer that calls it on every tick. An
 * AtomicBoolean shared by the tick callbacks and onFinish lets at most one terminal call through,
 * whichever comes first.
 */
package com.cashfree.pg.core.hidden.dao;

import android.os.CountDownTimer;

import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.utils.ThreadUtil;
import com.cashfree.pg.core.hidden.network.CFGatewayClient;
import com.cashfree.pg.network.NetworkCheck;

import org.json.JSONObject;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Asks the gateway for a payment's status. Listeners are called on the UI thread.
 */
public final class PaymentVerificationDAO {
    public interface PollingListener {
        void onComplete();

        void onFail();

        void onPending();
    }

    private final Executor executor;
    private final NetworkCheck network;

    public PaymentVerificationDAO(Executor executor, NetworkCheck network) {
        this.executor = executor;
        this.network = network;
    }

    /**
     * A timer, started by the caller, that polls every given number of seconds for five minutes
     * and stops at the first settled answer; with none by then, it fails.
     */
    public CountDownTimer startRecon(CFSession session, int seconds, PollingListener listener) {
        AtomicBoolean settled = new AtomicBoolean();
        // With seconds = 5 the interval is 5000 ms, so about 60 requests fit into the 300000 ms
        // window; the long multiply keeps large seconds values from overflowing int.
        return new CountDownTimer(300000L, seconds * 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                check(executor, network, "/orders/" + session.getOrderId() + "/status", session, new PollingListener() {
                    @Override
                    public void onComplete() {
                        // Answers from earlier ticks can arrive after the first settled one;
                        // compareAndSet lets only the first through, and cancel stops further
                        // ticks.
                        if (settled.compareAndSet(false, true)) {
                            cancel();
                            listener.onComplete();
                        }
                    }

                    @Override
                    public void onFail() {
                        if (settled.compareAndSet(false, true)) {
                            cancel();
                            listener.onFail();
                        }
                    }

                    @Override
                    public void onPending() {
                        // Pending is passed on only while nothing has settled, so a late pending
                        // answer cannot follow a completion or failure.
                        if (!settled.get()) {
                            listener.onPending();
                        }
                    }
                });
            }

            @Override
            public void onFinish() {
                // Without a settled answer in 300000 ms the payment counts as failed; setting the
                // flag here also drops any answer that arrives later.
                if (settled.compareAndSet(false, true)) {
                    listener.onFail();
                }
            }
        };
    }

    /**
     * One status request: SUCCESS completes, FAILED fails, anything else, an error or no network
     * is pending.
     */
    static void check(Executor executor, NetworkCheck network, String path, CFSession session, PollingListener listener) {
        // Without a network no request is made; the listener hears pending, still posted to the UI
        // thread.
        if (!network.isNetworkConnected()) {
            ThreadUtil.runOnUIThread(listener::onPending);
            return;
        }
        executor.execute(() -> {
            String status;
            try {
                JSONObject answer = CFGatewayClient.get(path, session);
                status = answer.optString("status");
            } catch (Exception e) {
                // Network, HTTP-error and parse failures all become the empty status and so read
                // as pending.
                status = "";
            }
            // status is reassigned above, so the lambda needs this effectively final copy.
            String settled = status;
            ThreadUtil.runOnUIThread(() -> {
                if ("SUCCESS".equals(settled)) {
                    listener.onComplete();
                } else if ("FAILED".equals(settled)) {
                    listener.onFail();
                } else {
                    listener.onPending();
                }
            });
        });
    }
}
