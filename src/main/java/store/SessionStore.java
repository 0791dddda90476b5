package store;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import registry.Registry;

/**
 * Values stored per session key. Clearing a key that holds nothing is an IllegalStateException.
 */
public final class SessionStore {
    public final Map<String, String> values = new ConcurrentHashMap<>();

    public static SessionStore forKey(String key) {
        return Registry.entries.computeIfAbsent(String.valueOf(key), k -> new SessionStore());
    }

    public void clear() {
        if (values.isEmpty()) {
            throw new IllegalStateException("nothing stored");
        }
        values.clear();
    }
}
