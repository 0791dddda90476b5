package flush;

import android.content.Context;

import com.cashfree.pg.core.api.utils.AnalyticsUtil;
import com.google.android.gms.internal.firebase_auth_api.ValuePair;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import events.EventEntry;

/**
 * Moves the buffered events of each recorder whose context still lives into the analytics store.
 */
public final class EventFlusher {
    /** The recorders' trackers: first the buffered entries, second a weak reference to the context. */
    public static final List<ValuePair> trackers = new CopyOnWriteArrayList<>();

    private EventFlusher() {
    }

    @SuppressWarnings("unchecked")
    public static void flush() {
        for (ValuePair tracker : trackers) {
            Context context = (Context) ((WeakReference<?>) tracker.second).get();
            if (context == null) {
                trackers.remove(tracker);
                continue;
            }
            AnalyticsUtil.init(context);
            List<EventEntry> entries = (List<EventEntry>) tracker.first;
            for (EventEntry entry : entries) {
                AnalyticsUtil.addEvent(entry.name, null);
            }
            entries.clear();
        }
    }
}
