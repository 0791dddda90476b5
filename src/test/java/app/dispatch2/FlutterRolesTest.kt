/*
 * Exercises Dispatcher objects that route work by a role number to text input, stylus handwriting,
 * spell check and platform-channel handlers. It uses Robolectric and a shadow InputMethodManager
 * that counts input restarts. Method calls are sent as ValuePair(method, arguments) and answered
 * through Answer, whose got string records success, error or not-implemented, and stays null when
 * no answer comes. The call helper feeds a handler directly, while the channel test sends through
 * a MessengerExecutor so that the handlers the dispatchers registered receive the calls.
 */
package app.dispatch2

import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.inputmethod.InputMethodManager
import channels.MessengerExecutor
import channels.MethodCallHandler
import com.google.android.gms.internal.firebase_auth_api.ValuePair
import holders.HandleHolder
import io.flutter.plugin.editing.SpellCheckPlugin
import io.flutter.plugin.editing.TextInputPlugin
import io.flutter.plugin.platform.PlatformViewsController2
import messaging.Messenger
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.*
import org.robolectric.shadows.ShadowInputMethodManager
import org.robolectric.shadows.ShadowLog
import org.robolectric.util.ReflectionHelpers
import textinput.EditState
import textinput.InputConfiguration
import textinput.MethodResult

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FlutterRolesTest.CountingImm::class])
class FlutterRolesTest {
    @Implements(InputMethodManager::class)
    class CountingImm : ShadowInputMethodManager() {
        @Implementation
        override fun restartInput(view: View) { restarts++ }
    }

    /**
     * Kept in the companion so the shadow that Robolectric creates and the test share one counter;
     * it is reset before counting.
     */
    companion object { var restarts = 0 }

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun editableRectFollowsTranslationAndScale() {
        val plugin = TextInputPlugin(View(context))
        val input = Dispatcher(plugin, 0)
        // A 4x4 identity matrix in column order: indices 0, 5, 10 and 15 are 1.0, and indices 12
        // and 13 hold the x and y translation.
        val identity = DoubleArray(16) { if (it % 5 == 0) 1.0 else 0.0 }
        // A 100 by 50 box moved by (10.5, 20.25) spans 10.5 to 110.5 and 20.25 to 70.25. The rect
        // rounds outward to (10, 20, 111, 71).
        input.setEditableSizeAndTransform(100.0, 50.0, identity.copyOf().also { it[12] = 10.5; it[13] = 20.25 })
        assertEquals(Rect(10, 20, 111, 71), plugin.lastClientRect)
        // Scaling x by 2 and y by 3 with no translation gives (0, 0, 200, 150).
        input.setEditableSizeAndTransform(100.0, 50.0, identity.copyOf().also { it[0] = 2.0; it[5] = 3.0 })
        assertEquals(Rect(0, 0, 200, 150), plugin.lastClientRect)
    }

    @Test
    fun inputRestartsOnlyWhenTheComposingTextChanges() {
        val plugin = TextInputPlugin(View(context))
        val input = Dispatcher(plugin, 0)
        val autofilled = EditState("pre", -1, -1)
        // Client id 5 with an autofill state makes the input target type 2 with id 5, installs
        // that exact state object and registers the plugin as the editable's only listener.
        input.setTextInputClient(5, InputConfiguration(InputConfiguration.Autofill(autofilled)))
        assertEquals(listOf(2, 5), listOf(plugin.inputTarget.type, plugin.inputTarget.id))
        assertSame(autofilled, plugin.editable.state)
        assertEquals(listOf(plugin), plugin.editable.listeners)
        restarts = 0
        // These are running restart counts. The composing text goes from none to hello, hello,
        // help, help, helq, none and none. A restart happens only where it differs from the text
        // before, so extending the text outside the composing range (hello world) or shifting the
        // range (xhelp) does not restart.
        val expected = listOf(1, 1, 2, 2, 3, 4, 4)
        listOf(EditState("hello", 0, 5), EditState("hello world", 0, 5), EditState("help", 0, 4),
            EditState("xhelp", 1, 5), EditState("xhelq", 1, 5), EditState("abc", -1, -1),
            EditState("abcd", -1, -1)).forEachIndexed { i, state ->
            input.updateEditingState(state)
            assertEquals(state.text, expected[i], restarts)
        }
        assertEquals("abcd", plugin.editable.state.text)
    }

    @Test
    fun scribeAnswersAndRefusesBelowItsApiLevels() {
        val view = View(context)
        val imm = context.getSystemService(InputMethodManager::class.java)
        // Role 8 takes the InputMethodManager and the view from the ValuePair in the holder.
        val scribe = Dispatcher(HandleHolder(ValuePair(imm, view)), 8)
        assertEquals("ok:null", call(scribe, "Scribe.startStylusHandwriting"))
        assertEquals(listOf(view), shadowOf(imm).stylusHandwritingViews)
        val available = imm.isStylusHandwritingAvailable
        assertEquals("ok:$available", call(scribe, "Scribe.isStylusHandwritingAvailable"))
        assertEquals("ok:$available", call(scribe, "Scribe.isFeatureAvailable"))
        // Unknown methods answer notImplemented.
        assertEquals("none", call(scribe, "Scribe.other"))
        // With no handle, the call gets no answer at all, so got stays null.
        assertNull(call(Dispatcher(HandleHolder(null), 8), "Scribe.isFeatureAvailable"))
        // SDK_INT is a static field, so the finally block resets it even when an assertion fails.
        fun sdk(level: Int) = ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", level)
        try {
            sdk(33)
            // Below level 34 the availability query answers an error, while isFeatureAvailable
            // answers false instead. At level 32, starting handwriting also answers an error.
            assertEquals("error:Requires API level 34 or higher.", call(scribe, "Scribe.isStylusHandwritingAvailable"))
            assertEquals("ok:false", call(scribe, "Scribe.isFeatureAvailable"))
            sdk(32)
            assertEquals("error:Requires API level 33 or higher.", call(scribe, "Scribe.startStylusHandwriting"))
        } finally {
            sdk(35)
        }
    }

    @Test
    fun spellCheckTakesOneRequestAtATime() {
        val plugin = SpellCheckPlugin()
        val spellCheck = Dispatcher(HandleHolder(plugin), 9)
        // The first request gets no immediate answer; its locale and text are kept on the plugin
        // while it is pending.
        assertNull(call(spellCheck, "SpellCheck.initiateSpellCheck", arrayListOf("en_US", "helo")))
        assertEquals("en_US helo", "${plugin.locale} ${plugin.text}")
        // A second request made while the first is pending is refused with an error.
        assertEquals("error:Previous spell check request still pending.",
            call(spellCheck, "SpellCheck.initiateSpellCheck", arrayListOf("en_US", "wrld")))
        assertEquals("none", call(spellCheck, "SpellCheck.other"))
        assertNull(call(Dispatcher(HandleHolder(null), 9), "SpellCheck.initiateSpellCheck", arrayListOf("en", "x")))
    }

    @Test
    fun channelsPassDartCallsToTheirHandlers() {
        // The dispatchers register their channel handlers on the messenger. views is kept so that
        // its handler can be replaced later.
        val messenger = MessengerExecutor()
        Dispatcher(messenger)
        val views = Dispatcher(messenger as Messenger, 7)
        Dispatcher(messenger as Messenger, 1)
        // Sends one call on a channel and returns the recorded answer, or null if none arrived.
        fun send(channel: String, method: String, args: Any? = null) =
            Answer().also { messenger.send(channel, ValuePair(method, args), it) }.got
        assertEquals("ok:{}", send("flutter/keyboard", "getKeyboardState"))
        assertEquals("ok:null", send("flutter/navigation", "pushRouteInformation"))
        // Before a controller is set, the platform views channel gives no answer.
        assertNull(send("flutter/platform_views_2", "dispose", 3))

        val controller = PlatformViewsController2().apply {
            platformViews.put(3, View(context)); platformViews.put(4, View(context))
            pendingViews.put(3, "shown"); pendingViews.put(9, "shown")
        }
        // Setting value swaps in a dispatcher for the controller, and dispose calls are answered
        // from then on.
        views.value = Dispatcher(controller, 0)
        assertEquals("ok:null", send("flutter/platform_views_2", "dispose", 3))
        assertNull(controller.platformViews.get(3))
        assertNotNull(controller.platformViews.get(4))
        // dispose answers success even for ids that have no view. Across these calls it removes
        // the pending entries for 3 and 9 and removes view 3 but not view 4. It logs each id that
        // had no platform view, here 9 and then the repeated 3.
        assertEquals("ok:null", send("flutter/platform_views_2", "dispose", 9))
        assertEquals("ok:null", send("flutter/platform_views_2", "dispose", 3))
        assertEquals(0, controller.pendingViews.size())
        assertEquals(listOf("Disposing unknown platform view with id: 9", "Disposing unknown platform view with id: 3"),
            ShadowLog.getLogsForTag("PlatformViewsController2").map { it.msg })
    }
}

/** Records the one answer a method call gets. */
class Answer : MethodResult {
    /**
     * Holds the answer given; stays null when the handler never replies.
     */
    var got: String? = null
    override fun success(result: Any?) { got = "ok:$result" }
    /**
     * Errors are written as code:message, so the tests see error: followed by the message.
     */
    override fun error(code: String?, message: String?, details: Any?) { got = "$code:$message" }
    override fun notImplemented() { got = "none" }
}

/**
 * Sends one method call straight to a handler and returns its answer, or null when there was none.
 */
fun call(handler: MethodCallHandler, method: String, args: Any? = null): String? =
    Answer().also { handler.onMethodCall(ValuePair(method, args), it) }.got
