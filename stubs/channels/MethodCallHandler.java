// Stands for Flutter's MethodChannel.MethodCallHandler; the call is a ValuePair (first = method,
// second = arguments).
package channels;

import com.google.android.gms.internal.firebase_auth_api.ValuePair;

import textinput.MethodResult;

public interface MethodCallHandler {
    void onMethodCall(ValuePair call, MethodResult result);
}
