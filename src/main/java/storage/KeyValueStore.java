package storage;

/**
 * String values kept under names.
 */
public interface KeyValueStore {
    void removeKeys(String[] names);

    void clearTransactionId();

    String getString(String name);

    void putString(String name, String value);
}
