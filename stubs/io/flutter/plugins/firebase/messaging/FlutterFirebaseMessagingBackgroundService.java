// Stand-in for the Flutter firebase_messaging plugin's background service, which can't be had here:
// its background executor hands a message to the Dart handler the app registered (here a Java one).
package io.flutter.plugins.firebase.messaging;

import android.content.Intent;

import java.util.concurrent.CountDownLatch;
import java.util.function.Consumer;

public class FlutterFirebaseMessagingBackgroundService {
    public static final BackgroundExecutor flutterBackgroundExecutor = new BackgroundExecutor();

    public static final class BackgroundExecutor {
        public volatile Consumer<Intent> handler;

        /**
         * Runs the handler on the message, then releases the latch the service waits on.
         */
        public void executeDartCallbackInBackgroundIsolate(Intent intent, CountDownLatch latch) {
            Consumer<Intent> target = handler;
            if (target != null) {
                target.accept(intent);
            }
            if (latch != null) {
                latch.countDown();
            }
        }
    }
}
