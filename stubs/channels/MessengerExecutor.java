// Stands for Flutter's DartExecutor: the messenger through which Dart's method calls arrive.
package channels;

import com.google.android.gms.internal.firebase_auth_api.ValuePair;

import java.util.HashMap;

import messaging.Messenger;
import textinput.MethodResult;

public class MessengerExecutor implements Messenger {
    private final HashMap<String, MethodCallHandler> handlers = new HashMap<>();

    @Override
    public void setMessageHandler(String channel, MethodCallHandler handler) {
        handlers.put(channel, handler);
    }

    /** Delivers a call from Dart to the channel's handler. */
    public void send(String channel, ValuePair call, MethodResult result) {
        handlers.get(channel).onMethodCall(call, result);
    }
}
