/*
 * Watches text on several checkout inputs, with action picking both the target type and the
 * behaviour: 0 filters a NetBankingDialog's bank list, 1 and 3 check a ten-digit phone number for
 * a pay-later or wallet view, 2 checks a UPI VPA, and any other value mirrors the text into a
 * SearchView. Per-keystroke checks run in onTextChanged, while list filtering and phone-number
 * trimming run in afterTextChanged, once the edit has been applied.
 */
package app.payment.ui;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import app.checkout.paymentmodes.PayLaterMode;
import app.checkout.paymentmodes.PaymentModeTag;
import app.checkout.paymentmodes.UpiPaymentModeView;
import app.checkout.paymentmodes.WalletPaymentModeView;

import com.cashfree.pg.core.api.state.PaymentMode;
import com.cashfree.pg.core.hidden.network.response.models.config.PaymentOption;
import com.cashfree.pg.core.hidden.utils.ValidationUtil;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Locale;

import util.CheckoutUtil;

/* InputTextWatcher - watches input for dialogs and layouts */
public final class InputTextWatcher implements TextWatcher {
    public final Object target;
    public final int action;

    public InputTextWatcher(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // The bank search is filtered after the text has changed
        if (action == 0) {
            return;
        }

        // For wallet or paylater phone inputs enforce 10-digit filter and enable payButton when valid
        if (action == 1 || action == 3) {
            View payButton;
            TextInputLayout inputLayout;
            TextView phoneInput;

            // Action 1 targets a PayLaterMode and action 3 a WalletPaymentModeView; both expose
            // the same three views, so the rest of the branch is shared.
            if (action != 3) {
                PayLaterMode mode = (PayLaterMode) target;
                payButton = mode.payButton;
                inputLayout = mode.phoneLayout;
                phoneInput = mode.phoneInput;
            } else {
                WalletPaymentModeView wallet = (WalletPaymentModeView) target;
                payButton = wallet.payButton;
                inputLayout = wallet.phoneLayout;
                phoneInput = wallet.phoneInput;
            }

            // At exactly ten characters a LengthFilter stops further typing; at other lengths the
            // filter is dropped so that a longer pasted number can still arrive and be trimmed in
            // afterTextChanged.
            if (s.length() == 10) {
                phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
            } else {
                phoneInput.setFilters(new InputFilter[0]);
            }

            inputLayout.setError("");
            inputLayout.setErrorEnabled(false);

            // The button needs both exactly ten characters and a non-null tag, so it stays
            // disabled until some other code has set a tag on it.
            if (s.length() != 10) {
                payButton.setEnabled(false);
            } else {
                payButton.setEnabled(payButton.getTag() != null);
            }
            return;
        }

        // Any other action except the UPI VPA input watches a SearchView: update its views from the query
        if (action != 2) {
            SearchView searchView = (SearchView) target;
            // SearchView updates its own buttons from a query it is given.
            if (!TextUtils.equals(searchView.getQuery(), s)) {
                searchView.setQuery(s, false);
            }
            return;
        }

        // For UPI VPA input: update button tag, enable per validity
        // Validate input via ValidationUtil.isUpiVpaValid and enable payment button
        if (action == 2) {
            String vpa = s.toString();
            UpiPaymentModeView upiView = (UpiPaymentModeView) target;
            TextInputLayout vpaLayout = upiView.vpaLayout;

            vpaLayout.setError("");
            vpaLayout.setErrorEnabled(false);

            // The tag is rebuilt on every keystroke so the button always carries the current VPA
            // as a UPI collect payment; the button is enabled only for non-blank text that
            // ValidationUtil accepts.
            upiView.upiButton.setTag(new PaymentModeTag(PaymentMode.UPI_COLLECT, vpa, null, "UPI"));
            upiView.upiButton.setEnabled(!CheckoutUtil.isBlank(vpa) && ValidationUtil.isUpiVpaValid(vpa));
            return;
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // If this watcher is for the bank search, update visible items based on query
        if (action == 0) {
            NetBankingDialog dialog = (NetBankingDialog) target;

            // Any earlier selection may be filtered out, so it is cleared and the pay button
            // disabled until another bank is tapped.
            dialog.banksAdapter.selectedNick = null;
            dialog.payButton.setEnabled(false);

            String query = s.toString();
            ArrayList filtered = new ArrayList();
            ArrayList banks = dialog.banks;

            int i = 0;
            int size = banks.size();
            while (i < size) {
                PaymentOption option = (PaymentOption) banks.get(i);
                i++;

                // A bank is kept when its display name or its nick contains the query, ignoring
                // case in the default locale; for example the query "ank" keeps every option whose
                // display name contains "Bank", and an empty query keeps all banks in their
                // original order.
                if (!option.getDisplay().toLowerCase(Locale.getDefault())
                        .contains(query.toLowerCase(Locale.getDefault()))) {
                    if (!option.getNick().toLowerCase(Locale.getDefault())
                            .contains(query.toLowerCase(Locale.getDefault()))) {
                        continue;
                    }
                }
                filtered.add(option);
            }

            NetBankingAdapter adapter = dialog.banksAdapter;
            // The adapter's items are replaced in place while dialog.banks stays the full source,
            // so each new query filters from all banks, not from the previous result.
            adapter.items.clear();
            adapter.items.addAll(filtered);
            adapter.notifyDataSetChanged();
            return;
        }

        // For wallet/paylater phone inputs longer than 10 characters, strip a leading +91 or 0, or cut to 10 characters
        if (action == 1) {
            PayLaterMode mode = (PayLaterMode) target;
            String input = s.toString();
            String trimmed = null;

            // Only text longer than ten characters is trimmed: "+919876543210" becomes
            // "9876543210", "09876543210" loses its leading zero, and any other long input keeps
            // its first ten characters.
            if (input.length() > 10) {
                if (input.startsWith("+91")) {
                    trimmed = input.substring(3);
                } else if (input.startsWith("0")) {
                    trimmed = input.substring(1);
                } else {
                    trimmed = input.substring(0, 10);
                }
            }

            if (trimmed != null) {
                // setText fires this watcher again, so a result that is still longer than ten
                // characters, such as "+91" followed by twelve digits, is trimmed again until ten
                // characters or fewer remain.
                mode.phoneInput.setText(trimmed);
            }
            return;
        }

        if (action == 3) {
            WalletPaymentModeView wallet = (WalletPaymentModeView) target;
            String input = s.toString();
            String trimmed = null;

            if (input.length() > 10) {
                if (input.startsWith("+91")) {
                    trimmed = input.substring(3);
                } else if (input.startsWith("0")) {
                    trimmed = input.substring(1);
                } else {
                    trimmed = input.substring(0, 10);
                }
            }

            if (trimmed != null) {
                // Same trimming as the pay-later branch, applied to the wallet's phone field.
                wallet.phoneInput.setText(trimmed);
            }
            return;
        }
    }
}
