/*
 * Checks that Dispatcher, built from different collaborators, plays the role each one calls for.
 * The roles covered are routing activity results to the fragment that launched them, finding
 * localized strings, sending remote calls over binders and settling their tasks, running and
 * resuming flow blocks, delegating a data store, and counting down a latch. Each test builds its
 * Dispatcher straight from the collaborator, sometimes with an int beside it, and drives it
 * through the matching call under Robolectric. The service() and block() helpers record what
 * crosses the boundary in the shared seen string or in lists the caller supplies.
 */
package app.dispatch2

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.os.*
import android.view.ContentInfo
import androidx.activity.result.ActivityResult
import androidx.fragment.app.*
import callbacks.HandlerFunction
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import coroutines.SuspendLambda
import datastore.CorruptionException
import datastore.DataStore
import flow.FlowCollector
import functions.TwoArgFunction
import java.util.concurrent.CountDownLatch
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import localization.LocaleResolver
import logging.LogClient
import logging.LogService
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import records.LogRecord
import remote.RemoteClient
import remote.RemoteService
import requests.ServiceRequest

@RunWith(RobolectricTestRunner::class)
class OtherRolesTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Fragment that keeps the last result it is handed as one list of request code, result code
     * and intent, so a whole delivery can be compared in one assertion; null means nothing
     * arrived.
     */
    class Launcher : Fragment() {
        var got: List<Any?>? = null
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            got = listOf(requestCode, resultCode, data)
        }
    }

    @Test
    fun fragmentResultReachesTheFragmentThatLaunchedIt() {
        val manager = FragmentManagerState()
        val launcher = Launcher()
        manager.fragmentStore["w1"] = launcher
        // Launch records are queued in order: the first result should reach w1 with request code
        // 7, and the second should reach gone, whose key has no fragment in the store.
        manager.launchedFragments.add(LaunchedFragmentInfo("w1", 7))
        manager.launchedFragments.add(LaunchedFragmentInfo("gone", 8))
        val results = Dispatcher(manager, 0)
        val data = Intent("done")
        // The first result takes the w1 record, so the launcher sees request code 7 with RESULT_OK
        // and the same intent object.
        results.onActivityResult(ActivityResult(Activity.RESULT_OK, data))
        assertEquals(listOf(7, Activity.RESULT_OK, data), launcher.got)
        // The second result finds no fragment for gone and is only logged. The third finds the
        // queue empty, and its log message names the dispatcher through its toString.
        results.onActivityResult(ActivityResult(Activity.RESULT_CANCELED, null))
        results.onActivityResult(ActivityResult(Activity.RESULT_CANCELED, null))
        assertEquals(listOf("Intent Sender result delivered for unknown Fragment gone", "No IntentSenders were started for $results"),
            ShadowLog.getLogsForTag("FragmentManager").map { it.msg })
    }

    @Test
    fun localizedStringIsFoundByNameForALocale() {
        // A locale of fr gives the French text, null falls back to the default text, and an
        // unknown resource name yields null rather than throwing.
        val strings = Dispatcher(LocaleResolver(context), 0)
        assertEquals("Rechercher…", strings.getLocalizedString("abc_search_hint", "fr"))
        assertEquals("Search…", strings.getLocalizedString("abc_search_hint", null))
        assertNull(strings.getLocalizedString("no_such_string", "fr"))
    }

    /**
     * Last transaction seen by a binder from service(), as code/flags/int/string; each call
     * overwrites it, so assertions read it right after the call.
     */
    private var seen = ""

    /** Notes code, flags, the parcel's int and string, then lets readOn read the rest. */
    private fun service(descriptor: String, readOn: (Parcel) -> Unit = {}) = object : Binder() {
        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            // enforceInterface throws when the caller did not write this descriptor as the
            // interface token, so a call aimed at the wrong interface fails before any data is
            // read.
            data.enforceInterface(descriptor)
            // Reads must follow the order in which the sender wrote the parcel: the leading int
            // first, then the string.
            seen = "$code/$flags/${data.readInt()}/${data.readString()}"
            readOn(data)
            return true
        }
    }

    @Test
    fun remoteCallsSendTheirParcelAndSettleTheTask() {
        // After the int and the string, the remote request carries a callback binder and then a
        // null string. The fake service answers at once by calling code 1 on the callback,
        // one-way, with int 8 and the text busy.
        val remote = service(RemoteService.DESCRIPTOR) { data ->
            val callback = data.readStrongBinder()
            assertNull(data.readString())
            callback.transact(1, Parcel.obtain().apply { writeInt(8); writeString("busy") }, null, IBinder.FLAG_ONEWAY)
        }
        // Overriding getService hands the client a proxy over the local binder, so no service
        // connection is made.
        val client = object : RemoteClient(context, Looper.getMainLooper()) {
            override fun getService() = RemoteService(remote)
        }
        val call = TaskCompletionSource<Any?>()
        Dispatcher(ServiceRequest("sync"), 11).accept(client, call)
        // 63/1/1/sync reads as transaction code 63, flags 1 (FLAG_ONEWAY), a leading int of 1,
        // then the request's string.
        assertEquals("63/1/1/sync", seen)
        // Binder.transact on a local binder runs onTransact on the calling thread, so the callback
        // has already failed the task, and the callback's int 8 shows up as the ApiException
        // status code.
        assertEquals(8, (call.task.exception as ApiException).statusCode)

        val logClient = object : LogClient(context, Looper.getMainLooper()) {
            override fun getService() = LogService(service(LogService.DESCRIPTOR))
        }
        val log = TaskCompletionSource<Any?>()
        // The log record goes out as transaction 1 with the same flags and leading int. The log
        // service reads nothing further and sends no callback, yet the task already counts as
        // successful.
        Dispatcher(LogRecord("checkout_opened"), 12).accept(logClient, log)
        assertEquals("1/1/1/checkout_opened", seen)
        assertTrue(log.task.isSuccessful)
    }

    /** A flow block emitting its values, then suspending if it has somewhere to keep its frame. */
    private fun block(vararg values: Any?, frames: MutableList<Continuation<Any?>>? = null) = object : SuspendLambda(null) {
        // The continuation is used as the frame for every emit and, when a frames list is given,
        // it is kept so the test can resume it later.
        override fun invoke(collector: Any?, continuation: Any?): Any? {
            @Suppress("UNCHECKED_CAST") val frame = continuation as Continuation<Any?>
            for (value in values) (collector as FlowCollector).emit(value, frame)
            // COROUTINE_SUSPENDED tells the caller that the block has not finished. Without a
            // frames list the block returns Unit and is done synchronously.
            return if (frames?.add(frame) == true) COROUTINE_SUSPENDED else Unit
        }
    }

    @Test
    fun collectRunsItsBlockAndResumesWhereItSuspended() {
        val got = ArrayList<Any?>()
        val collector = FlowCollector { value, _ -> got.add(value) }
        val outcomes = ArrayList<Result<Any?>>()
        // Records each Result that completion is resumed with, so outcomes shows how each
        // suspended collect ended.
        val completion = Continuation<Any?>(EmptyCoroutineContext) { outcomes.add(it) }
        // A block that never suspends finishes inside collect, which returns its Unit. completion
        // is not resumed for it, since outcomes ends up holding only the two later entries.
        assertEquals(Unit, Dispatcher(block("a", "b")).collect(collector, completion))
        assertEquals(listOf("a", "b"), got)

        val frames = ArrayList<Continuation<Any?>>()
        val suspending = Dispatcher(block("c", frames = frames))
        // Each collect on the same dispatcher runs the block again: it emits c and parks a new
        // frame, so two frames wait in call order.
        assertSame(COROUTINE_SUSPENDED, suspending.collect(collector, completion))
        assertSame(COROUTINE_SUSPENDED, suspending.collect(collector, completion))
        // Resuming the first frame with success and the second with a failure passes each outcome
        // on to completion in that order.
        frames[0].resumeWith(Result.success(Unit))
        val failure = IllegalStateException("cancelled")
        frames[1].resumeWith(Result.failure(failure))
        assertEquals(listOf("a", "b", "c", "c"), got)
        assertEquals(listOf(Result.success<Any?>(Unit), Result.failure(failure)), outcomes)
    }

    @Test
    fun storeDelegatesUpdatesAndCorruptionGetsReplacementData() {
        // Fake store whose updateData applies transform to current and keeps the result, so the
        // test can see whether an update reached it.
        val inner = object : DataStore {
            var current: Any? = 1
            val flow = Dispatcher(block())
            override fun getData() = flow
            override fun updateData(transform: TwoArgFunction, continuation: SuspendLambda) =
                transform(current, continuation).also { current = it }
        }
        val store = Dispatcher(inner, 0)
        assertSame(inner.flow, store.getData())
        // updateData passes straight through: the transform turns 1 into 2, which is both returned
        // and stored in the inner store.
        assertEquals(2, store.updateData({ value, _ -> value as Int + 1 }, block()))
        assertEquals(2, inner.current)
        // handleCorruption hands the exception to this function and returns the function's value
        // as the replacement data.
        val replace: HandlerFunction = { "fresh after " + it.message }
        assertEquals("fresh after bad file", Dispatcher(replace, 0).handleCorruption(CorruptionException("bad file")))
    }

    @Test
    fun contentInfoNamesItselfAndTheLatchOpensOnCompletion() {
        val info = ContentInfo.Builder(ClipData.newPlainText("l", "t"), ContentInfo.SOURCE_CLIPBOARD).build()
        // toString wraps the platform ContentInfo's own string in ContentInfoCompat{...}.
        assertEquals("ContentInfoCompat{$info}", Dispatcher(info).toString())
        val latch = CountDownLatch(1)
        // Even a task that failed counts the latch down to 0.
        Dispatcher(latch, 0).onComplete(Tasks.forException(Exception("failed")))
        assertEquals(0, latch.count)
    }
}
