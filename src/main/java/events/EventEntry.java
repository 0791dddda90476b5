/*
 * A buffered analytics event; EventFlusher passes only its name on.
 */
package events;

public final class EventEntry {
    public String name;
}
