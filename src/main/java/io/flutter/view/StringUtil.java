package io.flutter.view;

import com.cashfree.pg.core.hidden.network.CFGatewayClient;

/**
 * Static helpers: logo URLs for a payment option's nick, served beside the gateway, and text building.
 */
public final class StringUtil {
    private StringUtil() {
    }

    /**
     * A pay-later provider's logo.
     */
    public static String payLaterLogoUrl(String nick) {
        return CFGatewayClient.baseUrl + "/logos/paylater/" + nick + ".png";
    }

    /**
     * A bank's logo in a size folder such as "128/".
     */
    public static String bankLogoUrl(String nick, String size) {
        return CFGatewayClient.baseUrl + "/logos/banks/" + size + nick + ".png";
    }

    /**
     * A wallet's logo.
     */
    public static String walletLogoUrl(String nick) {
        return CFGatewayClient.baseUrl + "/logos/wallets/" + nick + ".png";
    }

    /**
     * Appends text and value to builder and returns the whole.
     */
    public static String append(StringBuilder builder, String text, int value) {
        builder.append(text);
        builder.append(value);
        return builder.toString();
    }
}
