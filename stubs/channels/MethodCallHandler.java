// Stands for Flutter's MethodChannel.MethodCallHandler; the call is an xb (b = method, c =
// arguments).
package channels;

import com.google.android.gms.internal.firebase_auth_api.xb;

import textinput.MethodResult;

public interface MethodCallHandler {
    void onMethodCall(xb call, MethodResult result);
}
