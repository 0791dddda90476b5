/*
 * Shows the list of net-banking banks in a bottom sheet with a search field and a pay button.
 * Creation fills a NetBankingAdapter with all banks, and the listeners wired at the end drive the
 * rest: the search watcher filters the adapter's items and clears any selection, a row tap selects
 * a bank and enables the pay button, and the pay click reads the button's tag to start the payment
 * through the checkout activity.
 */
package app.payment.ui;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import app.checkout.paymentmodes.CheckoutCallback;

import common.ActivityRef;

import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.hidden.network.response.models.config.OrderDetails;
import com.cashfree.pg.ui.hidden.checkout.CashfreeNativeCheckoutActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.restocare.user.R;

import java.util.ArrayList;

import util.CheckoutUtil;

public final class NetBankingDialog extends BottomSheetDialog {
    public static final int INITIAL_STATE;
    public final CheckoutCallback callback;
    public final CFTheme theme;
    public final OrderDetails details;
    public final ArrayList banks;
    public TextInputLayout bankNameLayout;
    public TextInputEditText bankNameInput;
    public RecyclerView banksList;
    public MaterialButton payButton;
    public NetBankingAdapter banksAdapter;

    static {
        INITIAL_STATE = 0;
    }

    /* NetBankingDialog constructor - (Dialog to show list of banks using bottomsheet) */
    public NetBankingDialog(CashfreeNativeCheckoutActivity context,
                               ArrayList banks,
                               OrderDetails orderDetails,
                               CFTheme theme,
                               CashfreeNativeCheckoutActivity callback) {
        // Uses the bottom-sheet style from the payment core library; banks is kept as the full,
        // unfiltered source for searches.
        super(context, com.cashfree.pg.core.R.style.CFBottomSheetDialog);
        this.banks = banks;
        this.callback = callback;
        this.details = orderDetails;
        this.theme = theme;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cf_dialog_nb);

        // find layout views
        bankNameLayout = findViewById(R.id.til_nb_bank_name);
        bankNameInput = findViewById(R.id.tie_nb_bank_name);
        banksList = findViewById(R.id.nb_rv);
        payButton = findViewById(R.id.btn_pay);

        // style pay button and input box colors
        CheckoutUtil.stylePayButton(payButton, details, theme);
        // The navigation-bar background colour is used for the input's outline and for its hint
        // while enabled; disabled hints are gray.
        int color = Color.parseColor(theme.getNavigationBarBackgroundColor());
        int[] colors = {color, Color.GRAY};
        int[][] states = {{android.R.attr.state_enabled}, {-android.R.attr.state_enabled}};
        bankNameLayout.setBoxStrokeColor(color);
        ColorStateList csl = new ColorStateList(states, colors);
        bankNameLayout.setHintTextColor(csl);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Starts disabled because no bank is selected yet; a row tap enables it after setting the
        // tag that the pay click reads.
        payButton.setEnabled(false);

        // prepare adapter and list
        NetBankingAdapter adapter = new NetBankingAdapter(theme, new ActivityRef(this, 5));
        this.banksAdapter = adapter;
        // The adapter gets its own list holding the banks, so the search can clear and refill it
        // without touching banks.
        adapter.items.clear();
        adapter.items.addAll(banks);
        adapter.notifyDataSetChanged();
        banksList.setAdapter(banksAdapter);

        // hook up interactions
        payButton.setOnClickListener(new DialogClickListener(this, 0));
        bankNameInput.addTextChangedListener(new InputTextWatcher(this, 0));
        bankNameInput.setOnFocusChangeListener(new BottomSheetFocusListener(this, 0));
        setOnShowListener(new DialogShowListener(this, 1));
    }
}
