/*
 * Holds the customer's phone from the config JSON; it is null when the key is absent.
 */
package com.cashfree.pg.core.hidden.network.response.models.config;

import org.json.JSONObject;

public final class Customer {
    private final String phone;

    public Customer(JSONObject json) {
        phone = json.optString("phone", null);
    }

    public String getPhone() {
        return phone;
    }
}
