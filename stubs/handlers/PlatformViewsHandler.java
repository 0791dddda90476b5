// Stands for Flutter's platform views channel handler (kind 6): "dispose" reaches the views handler
// the channel holds as its value; without one, calls are not answered.
package handlers;

import com.google.android.gms.internal.firebase_auth_api.ValuePair;

import app.dispatch2.Dispatcher;
import channels.MethodCallHandler;
import textinput.MethodResult;

public class PlatformViewsHandler implements MethodCallHandler {
    private final Dispatcher channel;

    public PlatformViewsHandler(Dispatcher channel, int kind) {
        this.channel = channel;
    }

    @Override
    public void onMethodCall(ValuePair call, MethodResult result) {
        Dispatcher handler = (Dispatcher) channel.getValue();
        if (handler == null) {
            return;
        }
        if (!"dispose".equals(call.first)) {
            result.notImplemented();
            return;
        }
        handler.disposePlatformView((Integer) call.second);
        result.success(null);
    }
}
