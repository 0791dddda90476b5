/*
 * Immutable session value, made only through CFSessionBuilder, whose build checks both ids before
 * the private constructor runs.
 */
package com.cashfree.pg.core.api;

import com.cashfree.pg.core.api.exception.CFInvalidArgumentException;

/**
 * One payment session: the order (or subscription) id and the session id the gateway issued for it.
 */
public final class CFSession {
    public enum Environment { SANDBOX, PRODUCTION }

    private final String orderId;
    private final String paymentSessionID;
    private final Environment environment;

    /**
     * Private, so every instance has passed the checks in build.
     */
    private CFSession(String orderId, String paymentSessionID, Environment environment) {
        this.orderId = orderId;
        this.paymentSessionID = paymentSessionID;
        this.environment = environment;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPaymentSessionID() {
        return paymentSessionID;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public static final class CFSessionBuilder {
        private String orderId;
        private String paymentSessionID;
        /**
         * Defaults to SANDBOX. build also maps an explicit null back to SANDBOX, so a built
         * session's environment is never null.
         */
        private Environment environment = Environment.SANDBOX;

        public CFSessionBuilder setEnvironment(Environment environment) {
            this.environment = environment;
            return this;
        }

        public CFSessionBuilder setPaymentSessionID(String paymentSessionID) {
            this.paymentSessionID = paymentSessionID;
            return this;
        }

        public CFSessionBuilder setOrderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        /**
         * Only null and empty ids are rejected, orderId first, so with both missing the message
         * names orderId. A blank id such as " " passes, unlike the trimmed check in CFUPI.
         */
        public CFSession build() throws CFInvalidArgumentException {
            if (orderId == null || orderId.isEmpty()) {
                throw new CFInvalidArgumentException("orderId is missing");
            }
            if (paymentSessionID == null || paymentSessionID.isEmpty()) {
                throw new CFInvalidArgumentException("paymentSessionID is missing");
            }
            return new CFSession(orderId, paymentSessionID, environment == null ? Environment.SANDBOX : environment);
        }
    }
}
