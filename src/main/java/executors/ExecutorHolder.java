package executors;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * A store with its own executor: icons by key, with the second each was saved at.
 */
public final class ExecutorHolder {
    public final Object executor = Executors.newSingleThreadExecutor();
    public final Map<String, byte[]> icons = new ConcurrentHashMap<>();
    public final Map<String, Long> savedAt = new ConcurrentHashMap<>();
}
