/*
 * Shared, eagerly created store of the payment in progress: its session, theme, status, an
 * initiated flag and the initiation data. Every accessor is synchronized on the instance, so each
 * single read or write is atomic, but a read followed by a write is not. The gateway service sets
 * the session and PENDING when a payment starts, and FAILED or SUCCESS when it ends. CFWebView
 * reads the order and session ids from here.
 */
package com.cashfree.pg.core.api.persistence;

import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.api.state.TxnState;
import com.cashfree.pg.core.api.ui.PaymentInitiationData;

/**
 * The payment in progress, kept for the screens that take part in it.
 */
public final class CFPersistence {
    private static final CFPersistence INSTANCE = new CFPersistence();

    private CFSession session;
    private CFTheme theme;
    /**
     * Starts as PENDING before any payment exists, so PENDING alone does not show that a payment
     * was started.
     */
    private TxnState status = TxnState.PENDING;
    private boolean paymentInitiated;
    private PaymentInitiationData paymentInitiationData;

    public static CFPersistence getInstance() {
        return INSTANCE;
    }

    public synchronized void setSession(CFSession session) {
        this.session = session;
    }

    public synchronized CFSession getSession() {
        return session;
    }

    /**
     * The three id getters return null until setSession runs; string concatenation then turns that
     * null into "null".
     */
    public synchronized String getOrderId() {
        return session == null ? null : session.getOrderId();
    }

    public synchronized String getPaymentSessionID() {
        return session == null ? null : session.getPaymentSessionID();
    }

    public synchronized CFSession.Environment getEnvironment() {
        return session == null ? null : session.getEnvironment();
    }

    public synchronized CFTheme getTheme() {
        return theme;
    }

    public synchronized void setTheme(CFTheme theme) {
        this.theme = theme;
    }

    public synchronized TxnState getStatus() {
        return status;
    }

    public synchronized void setStatus(TxnState status) {
        this.status = status;
    }

    public synchronized boolean isPaymentInitiated() {
        return paymentInitiated;
    }

    public synchronized void setPaymentInitiated(boolean paymentInitiated) {
        this.paymentInitiated = paymentInitiated;
    }

    public synchronized PaymentInitiationData getPaymentInitiationData() {
        return paymentInitiationData;
    }

    public synchronized void setPaymentInitiationData(PaymentInitiationData paymentInitiationData) {
        this.paymentInitiationData = paymentInitiationData;
    }
}
