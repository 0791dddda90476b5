/*
 * A CFPayment built from a session and a CFUPI, made only through CFUPIPaymentBuilder.
 */
package com.cashfree.pg.core.api.upi;

import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.base.CFPayment;
import com.cashfree.pg.core.api.exception.CFInvalidArgumentException;
import com.cashfree.pg.core.api.state.PaymentMode;

public final class CFUPIPayment extends CFPayment {
    private CFUPIPayment(CFSession session, CFUPI upi) {
        // INTENT maps to UPI_INTENT and any other mode to UPI_COLLECT. The UPI id becomes the
        // payment id, with code 0, no phone and save turned off.
        super(session, upi.mode == CFUPI.Mode.INTENT ? PaymentMode.UPI_INTENT : PaymentMode.UPI_COLLECT, upi.upiId, 0, null, false);
    }

    public static final class CFUPIPaymentBuilder {
        private CFSession session;
        private CFUPI cfUPI;

        public CFUPIPaymentBuilder setSession(CFSession session) {
            this.session = session;
            return this;
        }

        public CFUPIPaymentBuilder setCfUPI(CFUPI cfUPI) {
            this.cfUPI = cfUPI;
            return this;
        }

        /**
         * Only nulls are checked here, since the CFUPI was already validated by its own builder.
         */
        public CFUPIPayment build() throws CFInvalidArgumentException {
            if (session == null) {
                throw new CFInvalidArgumentException("session is missing");
            }
            if (cfUPI == null) {
                throw new CFInvalidArgumentException("UPI method is missing");
            }
            return new CFUPIPayment(session, cfUPI);
        }
    }
}
