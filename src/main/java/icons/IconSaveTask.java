/*
 * A runnable that records one icon's bytes and its timestamp under the same key in the holder's
 * two concurrent maps.
 */
package icons;

import executors.ExecutorHolder;

/**
 * Saves an icon's bytes under its key in the holder's store.
 */
public final class IconSaveTask implements Runnable {
    public final ExecutorHolder holder;
    public final String key;
    public final byte[] bytes;
    public final long timestamp;
    public final int kind;

    public IconSaveTask(ExecutorHolder holder, String key, byte[] bytes, long timestamp, int kind) {
        this.holder = holder;
        this.key = key;
        this.bytes = bytes;
        this.timestamp = timestamp;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Saving again under the same key replaces both the bytes and the time.
        holder.icons.put(key, bytes);
        holder.savedAt.put(key, timestamp);
    }
}
