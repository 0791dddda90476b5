package events;

import android.content.Context;

import com.google.android.gms.internal.firebase_auth_api.ValuePair;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import flush.EventFlusher;

/**
 * Buffers named events for a screen; EventFlusher moves them to the analytics store while the
 * screen lives.
 */
public final class EventRecorder {
    public final Object tracker;

    public EventRecorder(Context context) {
        ValuePair buffer = new ValuePair(new ArrayList<EventEntry>(), new WeakReference<>(context));
        tracker = buffer;
        EventFlusher.trackers.add(buffer);
    }
}
