/*
 * Holds one USER_EVENT row as final fields that mirror its columns. Free RAM is kept as text, as
 * the column stores it, and the timestamp is a long.
 */
package analytics;

/**
 * A USER_EVENT row.
 */
public final class UserEventRow {
    public final String id;
    public final String name;
    public final String networkType;
    public final String freeRam;
    public final String extraParams;
    public final long timestamp;

    public UserEventRow(String id, String name, String networkType, String freeRam, String extraParams, long timestamp) {
        this.id = id;
        this.name = name;
        this.networkType = networkType;
        this.freeRam = freeRam;
        this.extraParams = extraParams;
        this.timestamp = timestamp;
    }
}
