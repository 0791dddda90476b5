package com.cashfree.pg.core.api.utils;

/**
 * A subscription payment's outcome: its id and, when the page sent one, its status.
 */
public final class CFSubscriptionResponse {
    private final String subscriptionId;
    private final String status;

    public CFSubscriptionResponse(String subscriptionId) {
        this(subscriptionId, null);
    }

    public CFSubscriptionResponse(String subscriptionId, String status) {
        this.subscriptionId = subscriptionId;
        this.status = status;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public String getStatus() {
        return status;
    }
}
