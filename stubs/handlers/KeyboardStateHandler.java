// Stands for Flutter's keyboard channel handler: "getKeyboardState" answers the pressed keys,
// physical to logical, that the channel holds as its value, none while it holds nothing.
package handlers;

import com.google.android.gms.internal.firebase_auth_api.ValuePair;

import java.util.HashMap;

import app.dispatch2.Dispatcher;
import channels.MethodCallHandler;
import textinput.MethodResult;

public class KeyboardStateHandler implements MethodCallHandler {
    private final Dispatcher channel;

    public KeyboardStateHandler(Dispatcher channel) {
        this.channel = channel;
    }

    @Override
    public void onMethodCall(ValuePair call, MethodResult result) {
        if (!"getKeyboardState".equals(call.first)) {
            result.notImplemented();
            return;
        }
        Object pressed = channel.getValue();
        result.success(pressed != null ? pressed : new HashMap<Long, Long>());
    }
}
