/*
 * Builds a public list of PaymentOptionItem objects, one for each entry of a JSON array, in array
 * order.
 */
package app.quickpay;

import org.json.JSONArray;

import java.util.ArrayList;

import app.paymentoptions.PaymentOptionItem;

public final class QuickPaymentOptions {
    public final ArrayList<PaymentOptionItem> options = new ArrayList<>();

    public QuickPaymentOptions(JSONArray array) {
        // A null array leaves the list empty. Entries that are not JSON objects reach
        // PaymentOptionItem as null from optJSONObject.
        for (int i = 0; array != null && i < array.length(); i++) {
            options.add(new PaymentOptionItem(array.optJSONObject(i)));
        }
    }
}
