/*
 * Reads one plan's EMI amount, months, interest and total from the config JSON; missing amounts
 * read as NaN and missing months as 0.
 */
package com.cashfree.pg.core.hidden.network.response.models.config;

import org.json.JSONObject;

/**
 * One EMI plan of a bank.
 */
public final class Scheme {
    private final double emiAmount;
    private final int months;
    private final double interest;
    private final double totalAmount;

    public Scheme(JSONObject json) {
        emiAmount = json.optDouble("emi_amount");
        // optInt truncates a fractional value, e.g. 6.9 reads as 6.
        months = json.optInt("months");
        interest = json.optDouble("interest");
        totalAmount = json.optDouble("total_amount");
    }

    public double getEmiAmount() {
        return emiAmount;
    }

    public int getMonths() {
        return months;
    }

    public double getInterest() {
        return interest;
    }

    public double getTotalAmount() {
        return totalAmount;
    }
}
