package logging;

import android.util.Log;

/**
 * The payment SDK's logger.
 */
public final class Logger {
    private static final Logger INSTANCE = new Logger();

    public static Logger instance() {
        return INSTANCE;
    }

    public void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public void warn(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    /**
     * Logs an exception that was handled, as the given prefix followed by its message.
     */
    public static void logHandled(Exception e, StringBuilder prefix, Logger logger, String tag) {
        logger.error(tag, prefix.append(e.getMessage()).toString());
    }
}
