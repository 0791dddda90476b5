package androidx.fragment.app;

import android.util.Log;

/**
 * Logs a rejected value; the caller then gives up.
 */
public final class ErrorLog {
    private ErrorLog() {
    }

    public static void log(String message) {
        Log.e("Dispatcher", message);
    }

    public static void logValue(String value, String prefix) {
        log(prefix + value);
    }
}
