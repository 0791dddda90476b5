/*
 * Drives TaskRunnable, which chooses its behaviour from an integer id and applies its argument to
 * its target, and checks what each id delivers. Most ids forward to a ResultCallback, either
 * directly or through a CallbackHolder. Each delivery is appended to seen, and the assertions
 * compare the order. Other tests cover back-press wiring, exception handling for sinks and scope
 * guards, and session cleanup tasks that complete a TaskCompletionSource.
 */
package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Typeface;

import androidx.activity.OnBackPressedCallback;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import guards.ScopeGuard;
import holders.CallbackHolder;
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import kotlin.jvm.internal.Ref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import registry.Registry;
import results.DataResult;
import results.ResultCallback;
import sessions.SessionCleaner;
import sinks.ListSink;
import status.ErrorInfo;
import store.SessionStore;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnableTest {
    /**
     * JUnit creates a fresh instance for each test, so seen starts empty every time.
     */
    private final List<Object> seen = new ArrayList<>();

    /**
     * Each overload records its input in a way that shows which overload a task called: plain
     * objects get an object: prefix, and the others are added as they are.
     */
    private final ResultCallback callback = new ResultCallback() {
        @Override
        public void onResult(DataResult result) {
            seen.add(result);
        }

        @Override
        public void onFailure(Object error) {
            seen.add("object:" + error);
        }

        @Override
        public void onFailure(Status status) {
            seen.add(status);
        }

        @Override
        public void onFailure(ErrorInfo error) {
            seen.add(error);
        }
    };

    /**
     * Runs a task synchronously on the test thread, so its effects can be checked right after the
     * call.
     */
    private static void run(int id, Object target, Object argument) {
        new TaskRunnable(id, target, argument).run();
    }

    @Test
    public void eachTaskHandsItsArgumentToItsTarget() throws Exception {
        CallbackHolder holder = () -> callback;
        DataResult result = new DataResult() { };
        ErrorInfo error = new ErrorInfo() { };
        Ref.ObjectRef<String> ref = new Ref.ObjectRef<>();
        ref.element = "element";
        ArrayList<String> items = new ArrayList<>(List.of("a"));
        Intent message = new Intent("message");
        CountDownLatch latch = new CountDownLatch(1);
        // Id 99 hands its Intent to this handler, so the handler is pointed at seen before the
        // tasks run.
        FlutterFirebaseMessagingBackgroundService.flutterBackgroundExecutor.handler = seen::add;

        run(0, callback, "zero");
        run(1, callback, result);
        run(2, holder, result);
        // For a Ref, ids 3 and 11 pass its element, not the Ref itself, to onFailure(Object),
        // which is why object:element appears.
        run(3, holder, ref);
        run(4, holder, error);
        run(11, holder, ref);
        run(12, holder, result);
        run(13, holder, Status.RESULT_CANCELED);
        run(14, holder, error);
        run(15, (ListSink) seen::add, items);
        run(17, new ResourcesCompat.FontCallback() {
            @Override
            public void onFontRetrieved(Typeface typeface) {
                seen.add(typeface);
            }

            @Override
            public void onFontRetrievalFailed(int reason) {
            }
        }, Typeface.MONOSPACE);
        // The runnable runs before the guard is released, which gives ran and then released.
        run(18, (ScopeGuard) () -> seen.add("released"), (Runnable) () -> seen.add("ran"));
        // Id 99 both delivers the message and counts the latch down; both are checked below.
        run(99, message, latch);

        assertEquals(List.of("object:zero", result, result, "object:element", error, "object:element", result,
                Status.RESULT_CANCELED, error, items, Typeface.MONOSPACE, "ran", "released", message), seen);
        assertEquals(0, latch.getCount());
    }

    @Test
    public void platformBackReachesTheDispatcherOnceWired() {
        // Enables the platform back-callback path, as the manifest flag would, so the window's
        // back dispatcher has callbacks to invoke.
        ShadowApplication.setEnableOnBackInvokedCallback(true);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                seen.add("back");
            }
        });
        // Task 10 connects the window's back dispatcher to the activity's OnBackPressedDispatcher.
        // Invoking the platform's top callback must then reach the registered callback exactly
        // once.
        run(10, activity, activity.getOnBackPressedDispatcher());
        activity.getWindow().getDecorView().getViewRootImpl().getOnBackInvokedDispatcher().getTopCallback().onBackInvoked();
        assertEquals(List.of("back"), seen);
    }

    @Test
    public void submitFailureIsSwallowedAndGuardReleasedOnThrow() {
        // A sink that throws must not make run throw, because task 15 swallows the failure.
        run(15, (ListSink) list -> {
            throw new IOException("sink closed");
        }, new ArrayList<>());
        IllegalStateException thrown = new IllegalStateException("runnable failed");
        // The same exception instance must escape task 18, and the guard must still be released,
        // so the release also happens on the throwing path.
        assertEquals(thrown, assertThrows(IllegalStateException.class,
                () -> run(18, (ScopeGuard) () -> seen.add("released"), (Runnable) () -> {
                    throw thrown;
                })));
        assertEquals(List.of("released"), seen);
    }

    @Test
    public void sessionTasksCompleteTheirTask() {
        // Registry.entries and pending are static and shared between tests, so both are emptied
        // first.
        Registry.entries.clear();
        SessionCleaner.pending.clear();
        SessionCleaner.pending.add("s1");
        // The store for s1 is empty, so SessionStore.clear throws. Task 27 fails the task with
        // that exception and leaves s1 pending.
        assertTrue(cleanUp().getException() instanceof IllegalStateException);
        assertEquals(1, SessionCleaner.pending.size());

        SessionStore.forKey("s1").values.put("token", "t");
        // Once s1 holds a value, the pass succeeds and the task also empties pending, which
        // cleanUp by itself does not do.
        assertTrue(cleanUp().isSuccessful());
        assertTrue(SessionCleaner.pending.isEmpty());
        assertTrue(SessionStore.forKey("s1").values.isEmpty());

        // Task 28 clears one key's store. The second run meets an empty store yet still succeeds
        // with a null result, unlike SessionStore.clear.
        SessionStore.forKey("s2").values.put("token", "t");
        for (int i = 0; i < 2; i++) {
            TaskCompletionSource<Object> source = new TaskCompletionSource<>();
            run(28, "s2", source);
            assertTrue(source.getTask().isSuccessful());
            assertNull(source.getTask().getResult());
        }
        assertTrue(SessionStore.forKey("s2").values.isEmpty());
    }

    /**
     * Runs task 27 with a fresh cleaner and returns the task it completed.
     */
    private static Task<Object> cleanUp() {
        TaskCompletionSource<Object> source = new TaskCompletionSource<>();
        run(27, new SessionCleaner(), source);
        return source.getTask();
    }
}
