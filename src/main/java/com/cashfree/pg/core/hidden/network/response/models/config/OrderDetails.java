/*
 * Reads order id, amount and currency; a missing amount reads as NaN, and a missing currency as
 * INR, which the checkout prints before the amount.
 */
package com.cashfree.pg.core.hidden.network.response.models.config;

import org.json.JSONObject;

public final class OrderDetails {
    private final String orderId;
    private final double orderAmount;
    private final String orderCurrency;

    public OrderDetails(JSONObject json) {
        orderId = json.optString("order_id");
        orderAmount = json.optDouble("order_amount");
        orderCurrency = json.optString("order_currency", "INR");
    }

    public String getOrderId() {
        return orderId;
    }

    public double getOrderAmount() {
        return orderAmount;
    }

    public String getOrderCurrency() {
        return orderCurrency;
    }
}
