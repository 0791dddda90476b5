package registry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The registered session keys.
 */
public final class Registry {
    public static final Map<String, Object> entries = new ConcurrentHashMap<>();

    private Registry() {
    }
}
