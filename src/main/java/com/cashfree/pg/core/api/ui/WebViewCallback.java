package com.cashfree.pg.core.api.ui;

/**
 * A page load starting and finishing in CFWebView.
 */
public interface WebViewCallback {
    void onLoad();

    void onLoadFinished();
}
