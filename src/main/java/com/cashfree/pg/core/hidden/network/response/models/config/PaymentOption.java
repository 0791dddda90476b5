/*
 * Reads one payment provider's display name, nick, code and sanitized name from the config JSON.
 */
package com.cashfree.pg.core.hidden.network.response.models.config;

import org.json.JSONObject;

/**
 * One bank, wallet or pay-later provider the order can be paid with.
 */
public final class PaymentOption {
    private final String display;
    private final String nick;
    private final int code;
    private final String sanitizedName;

    public PaymentOption(JSONObject json) {
        display = json.optString("display");
        nick = json.optString("nick");
        code = json.optInt("code");
        // Falls back to the display name, e.g. {"display": "Some Bank"} gives "Some Bank" for
        // both.
        sanitizedName = json.optString("sanitized_name", display);
    }

    public String getDisplay() {
        return display;
    }

    public String getNick() {
        return nick;
    }

    public int getCode() {
        return code;
    }

    public String getSanitizedName() {
        return sanitizedName;
    }
}
