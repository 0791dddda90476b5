package com.cashfree.pg.core.hidden.dao;

import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.network.NetworkCheck;

import java.util.concurrent.Executor;

/**
 * Asks the gateway once for a subscription's status; the session's order id is the subscription id.
 */
public final class SubsPaymentVerificationDAO {
    public interface PollingListener extends PaymentVerificationDAO.PollingListener {
    }

    private final Executor executor;
    private final NetworkCheck network;

    public SubsPaymentVerificationDAO(Executor executor, NetworkCheck network) {
        this.executor = executor;
        this.network = network;
    }

    public void getSubsReconData(CFSession session, PollingListener listener) {
        PaymentVerificationDAO.check(executor, network, "/orders/" + session.getOrderId() + "/status", session, listener);
    }
}
