package sessions;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import store.SessionStore;

/**
 * Clears the stored sessions whose keys are pending removal.
 */
public final class SessionCleaner {
    public static final Set<String> pending = ConcurrentHashMap.newKeySet();

    public void cleanUp() {
        for (String key : pending) {
            SessionStore.forKey(key).clear();
        }
    }
}
