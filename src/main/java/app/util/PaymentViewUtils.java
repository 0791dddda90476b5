/*
 * Styles a MaterialButton as the pay button: the amount as text, a background tint chosen by
 * enabled state, and white text in every state.
 */
package app.util;

import android.content.res.ColorStateList;
import android.graphics.Color;

import com.cashfree.pg.core.api.CFTheme;
import com.google.android.material.button.MaterialButton;

import java.util.Locale;

public final class PaymentViewUtils {
    private PaymentViewUtils() {
    }

    /**
     * "Pay INR 100.00", on the theme's button colour while enabled and gray while disabled.
     */
    public static void setPayButtonAmount(MaterialButton button, String currency, double amount, CFTheme theme) {
        // Locale.US keeps a dot as the decimal separator whatever the device locale, and %.2f
        // pads, so "INR" with 12.5 reads "Pay INR 12.50".
        button.setText(String.format(Locale.US, "Pay %s %.2f", currency, amount));
        int[][] states = {{android.R.attr.state_enabled}, {-android.R.attr.state_enabled}};
        // The first matching state set wins, so disabled views fall to the negated entry.
        // Color.parseColor throws IllegalArgumentException if the theme's colour string is not one
        // it recognises.
        button.setBackgroundTintList(new ColorStateList(states,
                new int[]{Color.parseColor(theme.getButtonBackgroundColor()), Color.GRAY}));
        button.setTextColor(Color.WHITE);
    }
}
