package app.data;

import com.cashfree.pg.network.d_2;

import java.util.concurrent.Executor;

/**
 * The QR dialog's payment-data tracker: its executor and network check.
 */
public final class PaymentDataDAO {
    public final Executor executor;
    public final d_2 network;

    public PaymentDataDAO(Executor executor, d_2 network) {
        this.executor = executor;
        this.network = network;
    }
}
