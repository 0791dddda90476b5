/*
 * Answers network-connectivity checks, with type choosing how: 2 asks CFNativePaymentService, 0
 * and 1 ask SdkUtils with the application context, and any other value asks SdkUtils with the
 * context given.
 */
package app.payment.ui;

import android.content.Context;

import com.cashfree.pg.ui.api.CFNativePaymentService;

public final class NetworkChecker implements com.cashfree.pg.network.NetworkCheck {
    public final int type;
    public final Context context;

    public NetworkChecker(Context context, int type) {
        this.type = type;
        this.context = context;
    }

    @Override
    public boolean isNetworkConnected() {
        if (type == 2) {
            return CFNativePaymentService.isNetworkConnected(context);
        }
        if (type == 0 || type == 1) {
            return android.support.v4.media.session.SdkUtils.isNetworkConnected(context.getApplicationContext());
        }
        return android.support.v4.media.session.SdkUtils.isNetworkConnected(context);
    }
}
