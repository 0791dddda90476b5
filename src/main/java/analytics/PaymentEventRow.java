/*
 * Holds one PAYMENT_EVENT row as final fields that mirror its columns. Only the two lists stay
 * assignable, so details and extras loaded later from the side tables can be attached after
 * construction.
 */
package analytics;

import java.util.List;

/**
 * A PAYMENT_EVENT row, with its details and extras once loaded.
 */
public final class PaymentEventRow {
    public final String id;
    public final String environment;
    public final String sdkVersion;
    public final String source;
    public final String requestId;
    public final String releaseVersion;
    public final String contexts;
    public final long timestamp;
    /**
     * Set from the constructor argument and reassignable afterwards.
     */
    public List<String> eventDetails;
    /**
     * The constructor does not set this, so it stays null until a caller assigns it.
     */
    public List<String> eventExtras;

    public PaymentEventRow(String id, String environment, String sdkVersion, String source, String requestId,
                           String releaseVersion, String contexts, long timestamp, List<String> eventDetails) {
        this.id = id;
        this.environment = environment;
        this.sdkVersion = sdkVersion;
        this.source = source;
        this.requestId = requestId;
        this.releaseVersion = releaseVersion;
        this.contexts = contexts;
        this.timestamp = timestamp;
        this.eventDetails = eventDetails;
    }
}
