/*
 * Checks, against a Robolectric SQLite database, how analytics events are written and read back.
 * Payment events go through TaskRunnable ids 19, 20 and 22, each run on a ValuePair that wraps the
 * AnalyticsDatabase. User events go through EventRecorder, whose buffered events end up in the
 * USER_EVENT table. The tests read both tables directly through sql and poll with awaitUserEvents
 * where writes land asynchronously.
 */
package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.dispatch.TaskRunnable;

import com.cashfree.pg.core.api.CFCorePaymentGatewayService;
import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.base.CFPayment;
import com.cashfree.pg.core.api.state.PaymentMode;
import com.cashfree.pg.core.api.ui.CFSubsCoreUpiPaymentActivity;
import com.google.android.gms.internal.firebase_auth_api.ValuePair;

import events.EventRecorder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsStoreTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final AnalyticsDatabase db = new AnalyticsDatabase(app);
    // Created here, before the app's own helper opens the same file from its executor.
    private final SQLiteDatabase sql = db.getWritableDatabase();

    /**
     * Starting a UPI-intent payment and then creating the subscription UPI activity must leave
     * exactly this one user event. The list equality also rules out any extra events.
     */
    @Test
    public void subscriptionScreenEventIsRecorded() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CFSession session = new CFSession.CFSessionBuilder().setOrderId("sub_1").setPaymentSessionID("ps").build();
        CFCorePaymentGatewayService.getInstance().doPayment(host, new CFPayment(session, PaymentMode.UPI_INTENT, null, 0, null, false));
        Robolectric.buildActivity(CFSubsCoreUpiPaymentActivity.class).create();
        assertEquals(List.of("SUBSCRIPTION_UPI_INTENT_ACTIVITY_STARTED"), awaitUserEvents());
    }

    /**
     * Twenty-two SANDBOX rows e0 to e21 get timestamps 1000 down to 979, so e21 is the oldest. A
     * repeat of e3 and a row with a null id are then offered, but the table still holds 22 rows,
     * so neither is stored and e3 keeps SANDBOX. Task 22 loads 20 rows in rising timestamp order,
     * 979 to 998: e21 comes first, e2 last, and e3 (timestamp 997) sits at index 18.
     */
    @Test
    public void paymentEventsStoredOnceCountedAndLoadedOldestFirst() {
        ValuePair helper = new ValuePair(db, null);
        List<Object> answers = new ArrayList<>();
        // Task 19 answers the listener once per run: false on the empty table and true after the
        // inserts.
        new TaskRunnable(19, helper, (com.cashfree.pg.base.ResultListener) answers::add).run();
        for (int i = 0; i < 22; i++) {
            new TaskRunnable(20, helper, row("e" + i, "SANDBOX", 1000 - i)).run();
        }
        new TaskRunnable(20, helper, row("e3", "PRODUCTION", 1)).run();
        new TaskRunnable(20, helper, row(null, "PRODUCTION", 1)).run();
        new TaskRunnable(19, helper, (com.cashfree.pg.base.ResultListener) answers::add).run();
        assertEquals(List.of(false, true), answers);

        List<PaymentEventRow> loaded = new ArrayList<>();
        new TaskRunnable(22, helper, (bridge.ActivityRef) loaded::addAll).run();

        assertEquals(20, loaded.size());
        assertEquals("e21", loaded.get(0).id);
        assertEquals("e2", loaded.get(19).id);
        assertEquals(979L, loaded.get(0).timestamp);
        // e20 was stored with null details and no extras, and it loads with both as empty lists.
        assertEquals(List.of(), loaded.get(1).eventDetails);
        assertEquals(List.of(), loaded.get(1).eventExtras);
        assertEquals("SANDBOX", loaded.get(18).environment); // e3 kept its first values
        assertEquals(22, android.database.DatabaseUtils.queryNumEntries(sql, "PAYMENT_EVENT"));
    }

    @Test
    public void detailsAndExtrasAreStoredWithTheirNewEventOnly() {
        ValuePair helper = new ValuePair(db, null);
        new TaskRunnable(20, helper, row("a", 1, List.of("a1", "a2"), "ax")).run();
        new TaskRunnable(20, helper, row("b", 2, List.of("b1", "b2"), "bx")).run();
        new TaskRunnable(20, helper, row("a", 3, List.of("a3"), "ay")).run();
        List<PaymentEventRow> loaded = new ArrayList<>();
        new TaskRunnable(22, helper, (bridge.ActivityRef) loaded::addAll).run();

        assertEquals(2, loaded.size());
        assertEquals(List.of("a1", "a2"), loaded.get(0).eventDetails);
        assertEquals(List.of("ax"), loaded.get(0).eventExtras);
        assertEquals(List.of("b1", "b2"), loaded.get(1).eventDetails);
        assertEquals(List.of("bx"), loaded.get(1).eventExtras);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void bufferKeepsNewest25AndFlushesWhileItsContextLives() throws Exception {
        // The activity is never attached. Clearing the weak reference in the recorder's tracker
        // leaves it no context, so its events stay in the buffer held in tracker.first.
        EventRecorder gone = new EventRecorder(new Activity());
        ((WeakReference<?>) ((ValuePair) gone.tracker).second).clear();
        for (int i = 0; i < 30; i++) {
            // Thirty events go into a buffer capped at 25, which drops the five oldest and keeps
            // old5 through old29.
            new TaskRunnable(gone, "old" + i, null).run();
        }
        List<events.EventEntry> kept = (List<events.EventEntry>) ((ValuePair) gone.tracker).first;
        assertEquals(25, kept.size());
        assertEquals("old5", kept.get(0).name);

        // With the application as a live context, recording tap writes it to USER_EVENT and
        // empties this recorder's buffer. The other recorder's 25 buffered events are not written.
        EventRecorder live = new EventRecorder(app);
        new TaskRunnable(live, "tap", null).run();
        assertTrue(((List<?>) ((ValuePair) live.tracker).first).isEmpty());
        assertEquals(List.of("tap"), awaitUserEvents());
        assertEquals(25, kept.size());
    }

    /**
     * Builds a row with no details; the id may be null to check that such rows are rejected.
     */
    private static PaymentEventRow row(String id, String environment, long timestamp) {
        return new PaymentEventRow(id, environment, "1.0", "drop", "req", "r1", "{}", timestamp, null);
    }

    /**
     * Builds a SANDBOX row carrying the given details and exactly one extra.
     */
    private static PaymentEventRow row(String id, long timestamp, List<String> details, String extra) {
        PaymentEventRow row = new PaymentEventRow(id, "SANDBOX", "1.0", "drop", "req", "r1", "{}", timestamp, details);
        row.eventExtras = List.of(extra);
        return row;
    }

    /**
     * Polls USER_EVENT every 20 ms for up to 250 tries, about five seconds, and stops at the first
     * query that finds rows. names is cleared before each query so rows are never counted twice.
     * An empty result means nothing arrived in time.
     */
    private List<String> awaitUserEvents() throws InterruptedException {
        List<String> names = new ArrayList<>();
        for (int tries = 0; tries < 250 && names.isEmpty(); tries++) {
            Thread.sleep(20);
            names.clear();
            try (Cursor c = sql.rawQuery("SELECT name FROM USER_EVENT", null)) {
                while (c.moveToNext()) {
                    names.add(c.getString(0));
                }
            }
        }
        return names;
    }
}
