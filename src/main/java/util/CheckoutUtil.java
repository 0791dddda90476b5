package util;

import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.hidden.network.response.models.config.OrderDetails;
import com.google.android.material.button.MaterialButton;

import app.util.PaymentViewUtils;

public final class CheckoutUtil {
    private CheckoutUtil() {
    }

    /**
     * True for null, empty or only whitespace.
     */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    /**
     * Shows the order's amount on the pay button, in the theme's button colour.
     */
    public static void stylePayButton(MaterialButton button, OrderDetails details, CFTheme theme) {
        PaymentViewUtils.setPayButtonAmount(button, details.getOrderCurrency(), details.getOrderAmount(), theme);
    }
}
