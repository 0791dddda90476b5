package app.dispatch2

import channels.MethodCallHandler
import com.google.android.gms.internal.firebase_auth_api.xb
import textinput.MethodResult

/** Records the one answer a method call gets. */
class Answer : MethodResult {
    var got: String? = null
    override fun success(result: Any?) { got = "ok:$result" }
    override fun error(code: String?, message: String?, details: Any?) { got = "$code:$message" }
    override fun notImplemented() { got = "none" }
}

fun call(handler: MethodCallHandler, method: String, args: Any? = null): String? =
    Answer().also { handler.onMethodCall(xb(method, args), it) }.got
