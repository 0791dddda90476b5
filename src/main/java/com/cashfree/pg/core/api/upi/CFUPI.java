/*
 * Validated UPI method, made only through CFUPIBuilder. Its fields are package-private and have no
 * getters; CFUPIPayment, in the same package, reads them directly.
 */
package com.cashfree.pg.core.api.upi;

import com.cashfree.pg.core.api.exception.CFInvalidArgumentException;

/**
 * A UPI payment method: intent (the id is the UPI app's package) or collect (the id is a VPA).
 */
public final class CFUPI {
    public enum Mode { INTENT, COLLECT }

    final Mode mode;
    final String upiId;

    private CFUPI(Mode mode, String upiId) {
        this.mode = mode;
        this.upiId = upiId;
    }

    public static final class CFUPIBuilder {
        private Mode mode;
        private String upiId;

        public CFUPIBuilder setMode(Mode mode) {
            this.mode = mode;
            return this;
        }

        public CFUPIBuilder setUPIID(String upiId) {
            this.upiId = upiId;
            return this;
        }

        public CFUPI build() throws CFInvalidArgumentException {
            // The mode is checked first, so with both values missing the message names the mode.
            if (mode == null) {
                throw new CFInvalidArgumentException("UPI mode is missing");
            }
            // The trim applies only to this check: "  " is rejected, but " x@y " is stored with
            // its spaces.
            if (upiId == null || upiId.trim().isEmpty()) {
                throw new CFInvalidArgumentException("UPI id is missing");
            }
            return new CFUPI(mode, upiId);
        }
    }
}
