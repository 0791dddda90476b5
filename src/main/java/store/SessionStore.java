package store;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Values stored per session key. Clearing a key that holds nothing is an IllegalStateException.
 */
public final class SessionStore {
    private static final Map<String, SessionStore> STORES = new ConcurrentHashMap<>();

    public final Map<String, String> values = new ConcurrentHashMap<>();
    private final String key;

    private SessionStore(String key) {
        this.key = key;
    }

    public static SessionStore forKey(String key) {
        return STORES.computeIfAbsent(String.valueOf(key), SessionStore::new);
    }

    public void clear() {
        if (values.isEmpty()) {
            throw new IllegalStateException("nothing stored for " + key);
        }
        values.clear();
    }
}
