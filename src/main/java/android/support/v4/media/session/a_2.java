package android.support.v4.media.session;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Static helpers of the payment SDK.
 */
public final class a_2 {
    private a_2() {
    }

    /**
     * Whether the device has a connected network.
     */
    public static boolean y(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
