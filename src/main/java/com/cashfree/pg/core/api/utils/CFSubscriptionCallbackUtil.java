/*
 * Static holder for one subscription callback, replaced by each setCallback call. Both send
 * methods drop the outcome when no callback is set. They run the callback while holding the class
 * lock, so other threads calling into this class wait until it returns.
 */
package com.cashfree.pg.core.api.utils;

/**
 * Hands a subscription payment's outcome to the callback the merchant registered.
 */
public final class CFSubscriptionCallbackUtil {
    public interface CFSubscriptionCallback {
        void onVerify(CFSubscriptionResponse response);

        void onFailure(CFErrorResponse error);
    }

    private static CFSubscriptionCallback callback;

    private CFSubscriptionCallbackUtil() {
    }

    public static synchronized void setCallback(CFSubscriptionCallback subscriptionCallback) {
        callback = subscriptionCallback;
    }

    public static synchronized void sendOnVerify(CFSubscriptionResponse response) {
        if (callback != null) {
            callback.onVerify(response);
        }
    }

    public static synchronized void sendOnFailure(CFErrorResponse error) {
        if (callback != null) {
            callback.onFailure(error);
        }
    }
}
