/*
 * Payment web view with JavaScript switched on at construction. It forwards page start and finish
 * to a WebViewCallback. authenticatePayment loads the gateway's auth page for the session stored
 * in CFPersistence, so a session must be stored first.
 */
package com.cashfree.pg.core.api.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cashfree.pg.core.api.persistence.CFPersistence;
import com.cashfree.pg.core.hidden.network.CFGatewayClient;

/**
 * The web view that shows a payment's authentication page.
 */
public class CFWebView extends WebView {
    @SuppressLint("SetJavaScriptEnabled")
    public CFWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }

    public void setWebViewCallback(WebViewCallback callback) {
        // Each call installs a new client and replaces any earlier one. The callback is used
        // without a null check, so a null callback throws at the first page event.
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                callback.onLoad();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                callback.onLoadFinished();
            }
        });
    }

    /**
     * Loads the gateway's authentication page for the persisted session.
     */
    public void authenticatePayment() {
        CFPersistence persistence = CFPersistence.getInstance();
        // Order "order_1" with session "s1" loads baseUrl + "/orders/order_1/auth?session=s1".
        loadUrl(CFGatewayClient.baseUrl + "/orders/" + persistence.getOrderId() + "/auth?session="
                + persistence.getPaymentSessionID());
    }
}
