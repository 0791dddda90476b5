package bridge;

import java.util.ArrayList;

import analytics.PaymentEventRow;

/**
 * Receives the payment events loaded from the analytics store.
 */
public interface ActivityRef {
    void onEventsLoaded(ArrayList<PaymentEventRow> rows);
}
