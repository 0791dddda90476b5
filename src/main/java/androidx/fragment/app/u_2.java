package androidx.fragment.app;

import android.util.Log;

/**
 * Logs a rejected value; the caller then gives up.
 */
public final class u_2 {
    private u_2() {
    }

    public static void l(String message) {
        Log.e("Dispatcher", message);
    }

    public static void z(String value, String prefix) {
        l(prefix + value);
    }
}
