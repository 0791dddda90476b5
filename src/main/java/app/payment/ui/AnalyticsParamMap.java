/*
 * A string-to-string HashMap that also carries a fixed integer kind.
 */
package app.payment.ui;

import java.util.HashMap;

/**
 * An analytics event's parameters.
 */
public final class AnalyticsParamMap extends HashMap<String, String> {
    public final int kind;

    public AnalyticsParamMap(int kind) {
        this.kind = kind;
    }
}
