package events;

import com.google.android.gms.internal.firebase_auth_api.xb;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Buffers named events for the object it watches; they are flushed while that object lives.
 */
public final class EventRecorder {
    public final Object tracker;

    public EventRecorder(Object watched) {
        tracker = new xb(new ArrayList<EventEntry>(), new WeakReference<>(watched));
    }
}
