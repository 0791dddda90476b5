// Stands for two unrelated things that share this short name: Play services' Api (a named api with
// the builder of its client) and Flutter's keyboard channel handler ("getKeyboardState" answers the
// pressed keys, physical to logical, that the channel holds as its value, none while it holds nothing).
package com.google.android.gms.internal.firebase_auth_api;

import java.util.HashMap;

import app.dispatch2.Dispatcher;
import app.messaging.CloudMessagingClientBuilder;
import channels.MethodCallHandler;
import com.google.android.gms.common.api.c_2;
import textinput.MethodResult;

public class xa_2 implements MethodCallHandler {
    public final CloudMessagingClientBuilder builder;
    private final Dispatcher channel;

    public xa_2(String name, CloudMessagingClientBuilder builder, c_2 clientKey) {
        this.builder = builder;
        this.channel = null;
    }

    public xa_2(Dispatcher channel) {
        this.builder = null;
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
