package app.data;

import com.cashfree.pg.network.NetworkCheck;

import java.util.concurrent.Executor;

/**
 * The QR dialog's payment-data tracker: its executor and network check.
 */
public final class PaymentDataDAO {
    public final Executor executor;
    public final NetworkCheck network;

    public PaymentDataDAO(Executor executor, NetworkCheck network) {
        this.executor = executor;
        this.network = network;
    }
}
