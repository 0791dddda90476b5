// Stands for Flutter's navigation channel handler (kind 3): every call succeeds with null.
package handlers;

import com.google.android.gms.internal.firebase_auth_api.ValuePair;

import channels.MethodCallHandler;
import textinput.MethodResult;

public class CallHandler implements MethodCallHandler {
    public CallHandler(int kind) {
    }

    @Override
    public void onMethodCall(ValuePair call, MethodResult result) {
        result.success(null);
    }
}
