package com.cashfree.pg.ui.api;

import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.api.base.CFPayment;

/**
 * The merchant's checkout: the session to pay and the theme to show it in.
 */
public final class CFDropCheckoutPayment extends CFPayment {
    private final CFTheme theme;

    public CFDropCheckoutPayment(CFSession cfSession, CFTheme theme) {
        super(cfSession, null, null, 0, null, false);
        this.theme = theme;
    }

    public CFTheme getTheme() {
        return theme;
    }
}
