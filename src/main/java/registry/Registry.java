/*
 * A single static concurrent map of session stores by key; the class cannot be instantiated.
 */
package registry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import store.SessionStore;

/**
 * The session stores, by key.
 */
public final class Registry {
    public static final Map<String, SessionStore> entries = new ConcurrentHashMap<>();

    private Registry() {
    }
}
