package flush;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts the flushes of buffered events.
 */
public final class EventFlusher {
    public static final AtomicInteger flushes = new AtomicInteger();

    private EventFlusher() {
    }

    public static void flush() {
        flushes.incrementAndGet();
    }
}
