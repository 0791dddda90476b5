package com.cashfree.pg.core.hidden.utils;

import java.util.regex.Pattern;

public final class ValidationUtil {
    private static final Pattern VPA = Pattern.compile("^[a-zA-Z0-9.\\-_]{2,256}@[a-zA-Z][a-zA-Z0-9]{1,64}$");

    private ValidationUtil() {
    }

    /**
     * A UPI id: a handle of letters, digits, dots, dashes or underscores, then @ and the provider.
     */
    public static boolean isUpiVpaValid(String vpa) {
        return vpa != null && VPA.matcher(vpa).matches();
    }
}
