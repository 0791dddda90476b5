/*
 * Runs one of many small jobs, chosen by an integer task id fixed at construction, using a stored
 * target and argument that each branch casts to the types that job expects. The jobs forward
 * results or failures to callbacks, pass payment responses to handlers, build a grid of UPI app
 * cards, read and write analytics rows in SQLite, buffer and flush named events, drive a seamless
 * checkout activity, and complete TaskCompletionSource objects. The id must agree with the runtime
 * types of target and argument, or run throws ClassCastException. Any id other than 0 to 28 falls
 * through to the Flutter background executor.
 */
package app.dispatch

import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.util.Base64
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.gridlayout.widget.GridLayout

import app.checkout.paymentmodes.UpiPaymentModeView
import app.emi.UpiAppClickListener
import app.payment.ui.QrPaymentDialog
import app.payment.ui.RevealAnimatorListener

import bridge.ActivityRef

import sinks.ListSink

import com.cashfree.pg.core.api.CFCorePaymentGatewayService
import com.cashfree.pg.core.api.exception.CFException
import com.cashfree.pg.core.api.persistence.CFPersistence
import com.cashfree.pg.core.api.state.TxnState
import com.cashfree.pg.core.api.upi.CFUPIPayment
import com.cashfree.pg.core.api.utils.CFErrorResponse
import com.cashfree.pg.core.api.utils.CFUPIApp
import com.cashfree.pg.core.api.utils.ThreadUtil
import com.cashfree.pg.core.hidden.payment.handler.CFCardPaymentHandler
import com.cashfree.pg.core.hidden.payment.handler.CFPayLaterPaymentHandler
import com.cashfree.pg.core.hidden.payment.handler.CFSubsUpiIntentPaymentHandler
import com.cashfree.pg.core.hidden.payment.handler.CFUpiIntentPaymentHandler
import com.cashfree.pg.core.hidden.payment.model.response.PaymentResponse
import com.cashfree.pg.ui.api.CFDropCheckoutPayment
import com.cashfree.pg.ui.hidden.seamless.CFDropSeamlessActivity
import com.google.android.gms.internal.firebase_auth_api.ValuePair
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.material.card.MaterialCardView
import com.restocare.user.R

import androidx.activity.OnBackPressedDispatcher
import navigation.BackInvokerHelper

import logging.Logger

import util.CheckoutUtil

import guards.ScopeGuard
import flush.EventFlusher
import events.EventEntry
import events.EventRecorder
import seamless.ActivityRunnable
import seamless.ResultHandler
import seamless.SessionFinishRunnable
import sessions.SessionCleaner
import icons.IconSaveTask
import analytics.AnalyticsDatabase
import analytics.PaymentEventRow
import analytics.UserEventRow
import executors.ExecutorHolder
import store.SessionStore
import results.DataResult
import results.ResultCallback
import cache.IconCache
import status.ErrorInfo
import com.google.android.gms.common.api.Status
import grid.GridItemParams
import holders.CallbackHolder
import androidx.core.content.res.ResourcesCompat.FontCallback

import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService

import java.lang.ref.WeakReference
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService

import kotlin.jvm.internal.Ref

/**
 * One class serves every job, so the job is picked by taskId in run rather than by subclass.
 */
class TaskRunnable : Runnable {

    /**
     * Selects the branch of run; it never changes after construction.
     */
    @JvmField
    val taskId: Int
    /**
     * Receiver of the job; argument is its payload, and both are cast again on every run.
     */
    @JvmField
    val target: Any?
    @JvmField
    val argument: Any?

    constructor(recorder: EventRecorder?, name: String?, map: Map<*, *>?) : this(23, recorder, name)

    /**
     * The constructor that takes an EventRecorder fixes the id at 23 and discards its map, so only
     * the recorder and name reach run.
     */
    constructor(taskId: Int, target: Any?, argument: Any?) {
        this.taskId = taskId
        this.target = target
        this.argument = argument
    }

    /**
     * Casts to nullable types let null through to the callee, while casts to non-null types throw
     * on null.
     */
    override fun run() {
        when (taskId) {
            // Ids 0 and 1 call the ResultCallback directly, while ids 2 to 4 and 11 to 14 first
            // fetch the callback from a CallbackHolder.
            0 -> (target as ResultCallback).onFailure(argument)
            1 -> (target as ResultCallback).onResult(argument as DataResult?)
            2 -> (target as CallbackHolder).callback().onResult(argument as DataResult?)
            // The failure value is whatever the ObjectRef holds at run time, not when the task was
            // built.
            3 -> (target as CallbackHolder).callback().onFailure((argument as Ref.ObjectRef<*>).element)
            4 -> (target as CallbackHolder).callback().onFailure(argument as ErrorInfo?)
            5 -> {
                val revealAnimatorListener = target as RevealAnimatorListener
                val payment = argument as CFDropCheckoutPayment
                // The status is stored as SUCCESS before the listener gets the order id, and the
                // dialog is dismissed last.
                CFPersistence.getInstance().setStatus(TxnState.SUCCESS)
                val qrPaymentDialog: QrPaymentDialog = revealAnimatorListener.dialog
                qrPaymentDialog.listener.onPVVerified(payment.cfSession.orderId)
                qrPaymentDialog.dismiss()
            }
            // Ids 6 to 9 each pass the PaymentResponse to the static handleResponse of the
            // matching handler type.
            6 -> CFCardPaymentHandler.handleResponse(target as CFCardPaymentHandler?, argument as PaymentResponse?)
            7 -> CFPayLaterPaymentHandler.handleResponse(target as CFPayLaterPaymentHandler?, argument as PaymentResponse?)
            8 -> CFSubsUpiIntentPaymentHandler.handleResponse(target as CFSubsUpiIntentPaymentHandler?, argument as PaymentResponse?)
            9 -> CFUpiIntentPaymentHandler.handleResponse(target as CFUpiIntentPaymentHandler?, argument as PaymentResponse?)
            10 -> BackInvokerHelper.addObserverForBackInvoker(target as FragmentActivity?, argument as OnBackPressedDispatcher?)
            11 -> (target as CallbackHolder).callback().onFailure((argument as Ref.ObjectRef<*>).element)
            12 -> (target as CallbackHolder).callback().onResult(argument as DataResult?)
            // Same shape as id 4, but the failure is a Status.
            13 -> (target as CallbackHolder).callback().onFailure(argument as Status?)
            14 -> (target as CallbackHolder).callback().onFailure(argument as ErrorInfo?)
            // Any exception from submit is swallowed, so a failing sink never escapes run.
            15 -> try {
                (target as ListSink).submit(argument as ArrayList<*>?)
            } catch (e: Exception) {
            }
            16 -> {
                // Fills the grid with at most six cards; for example, nine apps give subList(0, 6)
                // and four apps give all four.
                val upiPaymentModeView = target as UpiPaymentModeView
                val apps = argument as ArrayList<CFUPIApp>
                val cards: MutableList<MaterialCardView> = upiPaymentModeView.cardViews
                // Clearing first means cardViews holds only the cards inflated by this call, in
                // app order.
                cards.clear()
                for (upiApp in apps.subList(0, Math.min(apps.size, 6))) {
                    val itemView = upiPaymentModeView.inflater.inflate(R.layout.cf_item_upi_option, upiPaymentModeView.upiAppsGrid, false)
                    val card = itemView.findViewById<MaterialCardView>(R.id.cv_app)
                    // The tag stores the appId so a card can be matched back to its app.
                    card.tag = upiApp.appId
                    // The listener gets the full app list, not just the six shown.
                    card.setOnClickListener(UpiAppClickListener(upiPaymentModeView, upiApp, apps, 1))
                    val imageView: ImageView = itemView.findViewById<ImageView>(R.id.iv_cf_upi_app)
                    // Malformed input makes decode throw
                    // IllegalArgumentException, which this branch does not catch.
                    val iconBytes = Base64.decode(upiApp.base64Icon, Base64.NO_WRAP)
                    // decodeByteArray returns null for bytes it cannot decode, and then the icon
                    // is neither cached nor shown.
                    val icon = BitmapFactory.decodeByteArray(iconBytes, 0, iconBytes.size)
                    if (icon != null) {
                        val iconCache = IconCache.instance
                        // For an appId "x" the cache key is "upi:/x".
                        val key = "upi:/" + upiApp.appId
                        val holder = iconCache.backend as ExecutorHolder
                        // The timestamp is in whole seconds, not milliseconds.
                        val timestamp = System.currentTimeMillis() / 1000
                        (holder.executor as ExecutorService).execute(IconSaveTask(holder, key, iconBytes, timestamp, 1))
                        imageView.setImageBitmap(icon)
                    }
                    // The name is set whether or not the icon decoded.
                    itemView.findViewById<TextView>(R.id.tv_name).text = upiApp.displayName
                    cards.add(card)
                    val layoutParams = GridItemParams()
                    // The top margin of 8 is in raw pixels.
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    layoutParams.topMargin = 8
                    layoutParams.applyDefaults()
                    // An UNDEFINED start lets the grid choose the column.
                    // Weight 1.0 shares spare width equally among cards.
                    layoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1, GridLayout.FILL, 1.0f)
                    itemView.layoutParams = layoutParams
                    // Cards are added to the grid without removing views already there.
                    upiPaymentModeView.upiAppsGrid.addView(itemView)
                }
            }
            17 -> (target as FontCallback).onFontRetrieved(argument as Typeface)
            18 -> {
                val scopeGuard = target as ScopeGuard
                val runnable = argument as Runnable
                // The finally block releases the guard even if the runnable throws, and the
                // exception still propagates.
                try {
                    runnable.run()
                } finally {
                    scopeGuard.release()
                }
            }
            19 -> {
                val helper = target as ValuePair
                val resultCallback = argument as com.cashfree.pg.base.ResultListener
                try {
                    // Reports true when PAYMENT_EVENT has at least one row; if the count throws,
                    // the listener is never called.
                    resultCallback.onResult(DatabaseUtils.queryNumEntries((helper.first as AnalyticsDatabase).getReadableDatabase(), "PAYMENT_EVENT") > 0)
                    return
                } catch (e: Exception) {
                    val logger = Logger.instance()
                    Logger.logHandled(e, StringBuilder("Handled Gracefully, message:: "), logger, "CFAnalyticsDatabase")
                    return
                }
            }
            20 -> {
                val helper = target as ValuePair
                val row = argument as PaymentEventRow
                val id = row.id
                // A blank id means nothing is written.
                if (!CheckoutUtil.isBlank(id)) {
                    try {
                        val database: SQLiteDatabase = (helper.first as AnalyticsDatabase).getWritableDatabase()
                        // Looks up the _id first so a row already stored is skipped, not inserted
                        // twice.
                        val query: Cursor = database.query("PAYMENT_EVENT", arrayOf("_id"), "_id = ?", arrayOf(id), null, null, null)
                        val exists = query.count > 0
                        // The cursor is closed before any write on the same database.
                        query.close()
                        if (!exists) {
                            val contentValues = ContentValues()
                            contentValues.put("_id", id)
                            contentValues.put("environment", row.environment)
                            contentValues.put("sdk_version", row.sdkVersion)
                            contentValues.put("release_version", row.releaseVersion)
                            contentValues.put("source", row.source)
                            contentValues.put("request_id", row.requestId)
                            contentValues.put("contexts", row.contexts)
                            contentValues.put("timestamp", row.timestamp)
                            // Details and extras are written only after a new row is inserted,
                            // never for an existing id.
                            database.insert("PAYMENT_EVENT", null, contentValues)
                            helper.writeEventDetailsAndExtras(database, id, row.eventDetails, row.eventExtras)
                            return
                        }
                        return
                    } catch (e: Exception) {
                        val logger = Logger.instance()
                        Logger.logHandled(e, StringBuilder("Handled Gracefully, message:: "), logger, "CFAnalyticsDatabase")
                        return
                    }
                }
                return
            }
            21 -> {
                val helper = target as ValuePair
                val row = argument as UserEventRow
                val id = row.id
                // Unlike id 20, no existence check comes before this insert.
                if (!CheckoutUtil.isBlank(id)) {
                    try {
                        val writableDatabase: SQLiteDatabase = (helper.first as AnalyticsDatabase).getWritableDatabase()
                        val contentValues = ContentValues()
                        contentValues.put("_id", id)
                        contentValues.put("name", row.name)
                        contentValues.put("network_type", row.networkType)
                        contentValues.put("free_ram", row.freeRam)
                        contentValues.put("extra_params", row.extraParams)
                        contentValues.put("timestamp", row.timestamp)
                        // The row id returned by insert is not checked.
                        writableDatabase.insert("USER_EVENT", null, contentValues)
                        return
                    } catch (e: Exception) {
                        val logger = Logger.instance()
                        Logger.logHandled(e, StringBuilder("Handled Gracefully, message:: "), logger, "CFAnalyticsDatabase")
                        return
                    }
                }
                return
            }
            22 -> {
                val helper = target as ValuePair
                val activityRef = argument as ActivityRef
                try {
                    // Reads the 20 oldest payment events, ordered by ascending timestamp.
                    val cursor: Cursor = (helper.first as AnalyticsDatabase).getReadableDatabase().query("PAYMENT_EVENT", null, null, null, null, null, "timestamp ASC", " 20")
                    val rows = ArrayList<PaymentEventRow>()
                    try {
                        while (cursor.moveToNext()) {
                            // getColumnIndexOrThrow throws IllegalArgumentException for a missing
                            // column, which the inner catch logs while keeping the rows read so
                            // far.
                            val id = cursor.getString(cursor.getColumnIndexOrThrow("_id"))
                            // Arguments follow PaymentEventRow's constructor order, which differs
                            // from the column order of the insert in id 20.
                            val row = PaymentEventRow(id, cursor.getString(cursor.getColumnIndexOrThrow("environment")), cursor.getString(cursor.getColumnIndexOrThrow("sdk_version")), cursor.getString(cursor.getColumnIndexOrThrow("source")), cursor.getString(cursor.getColumnIndexOrThrow("request_id")), cursor.getString(cursor.getColumnIndexOrThrow("release_version")), cursor.getString(cursor.getColumnIndexOrThrow("contexts")), cursor.getLong(cursor.getColumnIndexOrThrow("timestamp")), null)
                            // Details and extras come from separate reads for each id, so each row
                            // costs two further lookups.
                            row.eventDetails = helper.readEventDetails(id)
                            row.eventExtras = helper.readEventExtras(id)
                            rows.add(row)
                        }
                    } catch (e: IllegalArgumentException) {
                        val logger = Logger.instance()
                        val message = StringBuilder("Handled Gracefully, message: ")
                        message.append(e.message)
                        logger.warn("CFAnalyticsDatabase", message.toString())
                    } finally {
                        cursor.close()
                    }
                    // The listener gets whatever rows were read, even after a partial read; it is
                    // skipped only when the query or a later step throws.
                    activityRef.onEventsLoaded(rows)
                    return
                } catch (e: Exception) {
                    val logger = Logger.instance()
                    Logger.logHandled(e, StringBuilder("Handled Gracefully, message:: "), logger, "CFAnalyticsDatabase")
                    return
                }
            }
            23 -> {
                val recorder: EventRecorder = target as EventRecorder
                // Buffers the event name and flushes it only while the tracker's weak reference is
                // still live.
                val name = argument as String?
                val tracker: ValuePair = recorder.tracker as ValuePair
                val entries = tracker.first as ArrayList<EventEntry>
                // Drop the oldest entry once the buffer is full
                if (entries.size > 24) {
                    entries.removeAt(0)
                }
                val entry = EventEntry()
                entry.name = name
                entries.add(entry)
                val weakReference: WeakReference<*> = tracker.second as WeakReference<*>
                // If the referent is gone, the new entry stays buffered and nothing is flushed.
                if (weakReference.get() == null || entries.size <= 0) {
                    return
                }
                val it = entries.iterator()
                // Entries are skipped while the reference reads null, so the loop ends only when
                // every check finds it cleared.
                while (it.hasNext()) {
                    val next = it.next()
                    if (weakReference.get() == null) {
                        continue
                    }
                    if (weakReference.get() == null) {
                        next.name
                        throw NullPointerException()
                    }
                    // While the reference is live, the first entry triggers a single flush and the
                    // method returns; the flush empties the buffer into the analytics store.
                    EventFlusher.flush()
                    return
                }
                // Reached only when the reference is cleared during iteration, so the buffered
                // entries are dropped.
                entries.clear()
                return
            }
            24 -> {
                val seamlessActivity = target as CFDropSeamlessActivity
                val upiPayment = argument as CFUPIPayment?
                try {
                    // Posts ActivityRunnable 0 to the UI thread before starting the payment, and
                    // logs a CFException instead of rethrowing it.
                    seamlessActivity.runOnUiThread(ActivityRunnable(seamlessActivity, 0))
                    CFCorePaymentGatewayService.getInstance().doPayment(seamlessActivity, upiPayment)
                } catch (e: CFException) {
                    Logger.instance().warn("CFDropSeamlessActivity", e.message)
                }
            }
            25 -> {
                val handler: ResultHandler = target as ResultHandler
                val error = argument as CFErrorResponse?
                val activity: CFDropSeamlessActivity = handler.activity
                // Posts ActivityRunnable 1 to the UI thread, then passes the error to
                // reportFailure.
                activity.runOnUiThread(ActivityRunnable(activity, 1))
                activity.reportFailure(error)
            }
            26 -> {
                val handler: ResultHandler = target as ResultHandler
                val orderId = argument as String?
                val activity: CFDropSeamlessActivity = handler.activity
                activity.runOnUiThread(ActivityRunnable(activity, 1))
                // The activity is finished before the verified flag is checked.
                activity.finish()
                // The flag lets SessionFinishRunnable be posted at most once per activity; a null
                // order id still sets the flag.
                if (!activity.verifiedReported) {
                    activity.verifiedReported = true
                    if (orderId != null) {
                        ThreadUtil.runOnUIThread(SessionFinishRunnable(orderId, 0))
                    }
                }
            }
            27 -> {
                val cleaner: SessionCleaner = target as SessionCleaner
                val taskCompletionSource = argument as TaskCompletionSource<Any?>
                try {
                    // The pending set is cleared only when cleanUp succeeds; any exception fails
                    // the task instead.
                    cleaner.cleanUp()
                    SessionCleaner.pending.clear()
                    taskCompletionSource.setResult(null)
                } catch (e: Exception) {
                    taskCompletionSource.setException(e)
                }
            }
            28 -> {
                val key: String? = target as String?
                val taskCompletionSource = argument as TaskCompletionSource<Any?>
                try {
                    // An IllegalStateException here resolves the task with null, the same as
                    // success, while other exceptions fail it.
                    SessionStore.forKey(key).clear()
                    taskCompletionSource.setResult(null)
                } catch (e: IllegalStateException) {
                    taskCompletionSource.setResult(null)
                } catch (e: Exception) {
                    taskCompletionSource.setException(e)
                }
            }
            else -> FlutterFirebaseMessagingBackgroundService.flutterBackgroundExecutor.executeDartCallbackInBackgroundIsolate(target as Intent?, argument as CountDownLatch?)
        }
    }
}
