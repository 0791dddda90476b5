/*
 * A Handler that runs messages on the looper it is given, with or without a Handler.Callback. In
 * the two-argument constructor, the int argument does not change which looper is used.
 */
package app.messaging;

import android.os.Handler;
import android.os.Looper;

public class MessageHandler extends Handler {

    public MessageHandler(Looper looper, int kind) {
        super(looper);
        switch (kind) {
            case 3:
                Looper.getMainLooper();
                return;
            default:
                Looper.getMainLooper();
                return;
        }
    }

    public MessageHandler(Looper looper) {
        super(looper);
    }

    public MessageHandler(Looper looper, Handler.Callback callback) {
        super(looper, callback);
    }
}
