/*
 * Immutable holder of four colour strings, stored as given without validation. A malformed value
 * only fails later, when a caller such as PaymentViewUtils passes it to Color.parseColor, which
 * throws IllegalArgumentException.
 */
package com.cashfree.pg.core.api;

/**
 * Checkout colours, each a string that Color.parseColor accepts, such as "#6A3FD3".
 */
public final class CFTheme {
    private final String navigationBarBackgroundColor;
    private final String navigationBarTextColor;
    /**
     * PaymentViewUtils reads this for the pay button's enabled tint; the disabled tint is gray
     * whatever the theme says.
     */
    private final String buttonBackgroundColor;
    private final String primaryTextColor;

    public CFTheme(String navigationBarBackgroundColor, String navigationBarTextColor,
                   String buttonBackgroundColor, String primaryTextColor) {
        this.navigationBarBackgroundColor = navigationBarBackgroundColor;
        this.navigationBarTextColor = navigationBarTextColor;
        this.buttonBackgroundColor = buttonBackgroundColor;
        this.primaryTextColor = primaryTextColor;
    }

    public String getNavigationBarBackgroundColor() {
        return navigationBarBackgroundColor;
    }

    public String getNavigationBarTextColor() {
        return navigationBarTextColor;
    }

    public String getButtonBackgroundColor() {
        return buttonBackgroundColor;
    }

    public String getPrimaryTextColor() {
        return primaryTextColor;
    }
}
