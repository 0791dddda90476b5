/*
 * Bridges the subscription page's JavaScript to a Java callback. Both exposed methods parse the
 * page's JSON on the calling thread and post the parsed result to the UI thread. Each posted task
 * reads the callback field again when it runs, so removeCallback also stops results that were
 * posted but have not yet run.
 */
package com.cashfree.pg.core.api.subscription;

import android.webkit.JavascriptInterface;

import com.cashfree.pg.core.api.utils.CFSubscriptionResponse;
import com.cashfree.pg.core.api.utils.ThreadUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "Android" bridge of the subscription authentication page. The page sends JSON such as
 * {"subscription_id": "sub_1", "status": "ACTIVE"}; each call reaches the callback on the UI thread.
 */
public final class CFSubscriptionElementPaymentJSInterfaceImpl {
    public interface CFSubscriptionInterface {
        void onResponseReceived(CFSubscriptionResponse response);

        void onSubscriptionStatus(CFSubscriptionResponse response);
    }

    /**
     * Volatile, so a write from any thread, including the null from removeCallback, is seen by the
     * posted tasks.
     */
    private volatile CFSubscriptionInterface callback;

    public CFSubscriptionElementPaymentJSInterfaceImpl(CFSubscriptionInterface callback) {
        this.callback = callback;
    }

    @JavascriptInterface
    public void onResponse(String json) throws JSONException {
        // Malformed JSON or a missing subscription_id throws JSONException here, before anything
        // is posted, so the callback hears nothing.
        CFSubscriptionResponse response = parse(json);
        ThreadUtil.runOnUIThread(() -> {
            CFSubscriptionInterface target = callback;
            if (target != null) {
                target.onResponseReceived(response);
            }
        });
    }

    @JavascriptInterface
    public void onStatus(String json) throws JSONException {
        CFSubscriptionResponse response = parse(json);
        ThreadUtil.runOnUIThread(() -> {
            CFSubscriptionInterface target = callback;
            if (target != null) {
                target.onSubscriptionStatus(response);
            }
        });
    }

    public void removeCallback() {
        callback = null;
    }

    private static CFSubscriptionResponse parse(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        return new CFSubscriptionResponse(object.getString("subscription_id"), object.optString("status", null));
    }
}
