package cache;

import executors.ExecutorHolder;

/**
 * The app icons seen at checkout, saved off the UI thread.
 */
public final class IconCache {
    public static final IconCache instance = new IconCache();

    public final Object backend = new ExecutorHolder();
}
