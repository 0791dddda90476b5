/*
 * Shows the banks that offer EMI in one list whose adapter gets the theme, order details, activity
 * and this sheet. Each bank row opens to its plans.
 */
package app.payment.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.emi.EmiBankAdapter;

import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.hidden.network.response.models.config.OrderDetails;
import com.cashfree.pg.ui.hidden.checkout.CashfreeNativeCheckoutActivity;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.restocare.user.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The EMI sheet: banks that offer EMI, each opening to its plans.
 */
public final class EmiInfoSheet extends BottomSheetDialogFragment {
    public final List emiOptions;
    public final OrderDetails orderDetails;
    public final CFTheme theme;
    public final CashfreeNativeCheckoutActivity activity;

    public EmiInfoSheet(List emiOptions, OrderDetails orderDetails, CFTheme theme, CashfreeNativeCheckoutActivity activity) {
        this.emiOptions = emiOptions;
        this.orderDetails = orderDetails;
        this.theme = theme;
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The third argument is false because the fragment adds the returned view to its container
        // itself.
        View view = inflater.inflate(R.layout.cf_dialog_emi, container, false);
        ((RecyclerView) view.findViewById(R.id.rv_emi_banks))
                .setAdapter(new EmiBankAdapter(theme, orderDetails, new ArrayList(emiOptions), activity, this));
        return view;
    }
}
