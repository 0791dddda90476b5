// Stands for Flutter's keyboard channel handler: "getKeyboardState" answers the pressed keys
// (physical to logical) that the channel holds as its value, none while it holds nothing.
package com.google.android.gms.internal.firebase_auth_api;

import java.util.HashMap;

import app.dispatch2.Dispatcher;
import channels.MethodCallHandler;
import textinput.MethodResult;

public class xa_2 implements MethodCallHandler {
    private final Dispatcher channel;

    public xa_2(Dispatcher channel) {
        this.channel = channel;
    }

    @Override
    public void onMethodCall(xb call, MethodResult result) {
        if (!"getKeyboardState".equals(call.b)) {
            result.notImplemented();
            return;
        }
        Object pressed = channel.getValue();
        result.success(pressed != null ? pressed : new HashMap<Long, Long>());
    }
}
