/*
 * Parses an order's configuration JSON once, in the constructor, into public final fields. Missing
 * option arrays become empty lists and missing UPI flags become false, so the checkout can test
 * isEmpty and the booleans directly.
 */
package com.cashfree.pg.core.hidden.network.response.models;

import com.cashfree.pg.core.hidden.network.response.models.config.Customer;
import com.cashfree.pg.core.hidden.network.response.models.config.EmiOption;
import com.cashfree.pg.core.hidden.network.response.models.config.OrderDetails;
import com.cashfree.pg.core.hidden.network.response.models.config.PaymentOption;
import com.cashfree.pg.core.hidden.network.response.models.config.emi.EmiPaymentOption;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.quickpay.QuickPaymentOptions;

/**
 * An order's checkout configuration as the gateway serves it.
 */
public final class ConfigResponse {
    public final OrderDetails orderDetails;
    public final Customer customer;
    public final ArrayList<PaymentOption> netBanking;
    public final ArrayList<PaymentOption> wallets;
    public final ArrayList<PaymentOption> payLater;
    public final boolean upiIntent;
    public final boolean upiCollect;
    public final boolean qr;
    public final QuickPaymentOptions quickOptions;
    /**
     * Initialised here rather than in the constructor because the loop below adds to it one bank
     * at a time.
     */
    public final ArrayList<EmiPaymentOption> emiOptions = new ArrayList<>();

    public ConfigResponse(JSONObject json) {
        orderDetails = new OrderDetails(json.optJSONObject("order_details"));
        customer = new Customer(json.optJSONObject("customer"));
        netBanking = options(json.optJSONArray("net_banking"));
        wallets = options(json.optJSONArray("wallets"));
        payLater = options(json.optJSONArray("pay_later"));
        JSONObject upi = json.optJSONObject("upi");
        // A missing upi object turns all three flags off; e.g. {"upi": {"intent": true}} gives
        // upiIntent true and upiCollect and qr false.
        upiIntent = upi != null && upi.optBoolean("intent");
        upiCollect = upi != null && upi.optBoolean("collect");
        qr = upi != null && upi.optBoolean("qr");
        quickOptions = new QuickPaymentOptions(json.optJSONArray("quick_options"));
        JSONArray emi = json.optJSONArray("emi");
        // Each bank becomes an EmiOption wrapped in an EmiPaymentOption, which holds the sheet's
        // expand and card-row state; order follows the array.
        for (int i = 0; emi != null && i < emi.length(); i++) {
            emiOptions.add(new EmiPaymentOption(new EmiOption(emi.optJSONObject(i))));
        }
    }

    /**
     * Shared by net banking, wallets and pay later; a null array yields an empty list, never null.
     */
    private static ArrayList<PaymentOption> options(JSONArray array) {
        ArrayList<PaymentOption> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(new PaymentOption(array.optJSONObject(i)));
        }
        return list;
    }
}
