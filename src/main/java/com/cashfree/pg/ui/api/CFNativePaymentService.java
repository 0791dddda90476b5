package com.cashfree.pg.ui.api;

import android.content.Context;

public final class CFNativePaymentService {
    private CFNativePaymentService() {
    }

    /**
     * Whether the device has a connected network.
     */
    public static boolean isNetworkConnected(Context context) {
        return android.support.v4.media.session.SdkUtils.isNetworkConnected(context);
    }
}
