/*
 * Builds the wallet payment section of the native checkout. It inflates the layout into the
 * container, prefills the customer's phone when it is not blank, and tints the widgets from the
 * CFTheme. A three-column grid gets one tappable card per wallet option. Three WalletClickListener
 * fields share this object as their state: mode 0 pays, mode 1 toggles the body and mode 2 selects
 * a wallet. The pay button starts disabled, only the select role enables it, and
 * clearSelection(null) disables it again.
 */
package app.checkout.paymentmodes;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.ArrowAnimator;
import androidx.gridlayout.widget.GridLayout;

import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.api.state.PaymentMode;
import com.cashfree.pg.core.api.view.CFNetworkImageView;
import com.cashfree.pg.core.hidden.network.response.models.config.Customer;
import com.cashfree.pg.core.hidden.network.response.models.config.OrderDetails;
import com.cashfree.pg.core.hidden.network.response.models.config.PaymentOption;
import com.cashfree.pg.ui.hidden.checkout.CashfreeNativeCheckoutActivity;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.restocare.user.R;

import java.util.List;

import paymentview.PaymentModeView;
import androidx.core.view.ViewCompat;
import io.flutter.view.StringUtil;
import grid.GridItemParams;
import app.payment.ui.InputTextWatcher;
import util.CheckoutUtil;

public final class WalletPaymentModeView extends PaymentModeView {

    public final CFTheme theme;
    public final List<PaymentOption> wallets;
    /**
     * Passed to setSaveMethod when the pay listener builds the payment. It starts true.
     */
    public boolean saveChecked = true;
    public final RelativeLayout walletRow;
    public final LinearLayoutCompat walletBody;
    public final GridLayout walletAppsGrid;
    public final TextInputEditText phoneInput;
    public final TextInputLayout phoneLayout;
    public final ArrowAnimator walletArrow;
    public final MaterialCheckBox saveCheckBox;
    public final MaterialButton payButton;

    public final CashfreeNativeCheckoutActivity activity;
    /**
     * Open state of the wallet body. isExpanded reads it, and both the toggle listener and
     * expand() write it.
     */
    public boolean walletExpanded = false;

    /**
     * One listener per role: 0 pays, 1 toggles and 2 selects, where 2 reaches the default branch.
     */
    public final WalletClickListener submitListener = new WalletClickListener(this, 0);
    public final WalletClickListener toggleListener = new WalletClickListener(this, 1);
    public final WalletClickListener selectListener = new WalletClickListener(this, 2);

    public WalletPaymentModeView(
            ViewGroup viewGroup,
            final List<PaymentOption> walletOptions,
            final OrderDetails orderDetails,
            final Customer customerInfo,
            final CFTheme uiTheme,
            final CashfreeNativeCheckoutActivity activity
    ) {
        View rootView = LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.cf_item_payment_mode_wallet, viewGroup);

        this.theme = uiTheme;
        this.wallets = walletOptions;
        this.activity = activity;

        LinearLayoutCompat iconContainer = rootView.findViewById(R.id.view_wallet_ic);
        ImageView walletImage = rootView.findViewById(R.id.iv_wallet_ic);
        walletRow = rootView.findViewById(R.id.rl_wallet_payment_mode);
        walletBody = rootView.findViewById(R.id.ll_wallet_body);
        walletAppsGrid = rootView.findViewById(R.id.gl_cf_wallet_apps);
        phoneInput = rootView.findViewById(R.id.tie_wallet_phone);
        phoneLayout = rootView.findViewById(R.id.til_wallet_phone);
        TextView walletLabel = rootView.findViewById(R.id.tv_wallet);
        walletArrow = new ArrowAnimator(rootView.findViewById(R.id.iv_wallet_arrow), uiTheme);
        payButton = rootView.findViewById(R.id.btn_wallet);
        saveCheckBox = rootView.findViewById(R.id.cb_wallet_save);

        // A blank customer phone leaves the field empty for the user to fill. Otherwise the
        // customer's number is prefilled.
        boolean phoneMissing = CheckoutUtil.isBlank(customerInfo.getPhone());
        if (!phoneMissing) {
            phoneInput.setText(customerInfo.getPhone());
        }

        CheckoutUtil.stylePayButton(payButton, orderDetails, uiTheme);
        int primaryColor = Color.parseColor(uiTheme.getNavigationBarBackgroundColor());
        // The enabled colour comes first and gray second, matching the order of enabledStates.
        int[] colors = new int[]{primaryColor, Color.GRAY};
        int textColor = Color.parseColor(uiTheme.getPrimaryTextColor());
        ColorStateList iconTint = ColorStateList.valueOf(primaryColor);
        ViewCompat.setBackgroundTintList(iconContainer, iconTint);
        walletImage.setImageTintList(iconTint);

        int[][] enabledStates = new int[][]{
                new int[]{android.R.attr.state_enabled},
                new int[]{-android.R.attr.state_enabled}
        };
        walletLabel.setTextColor(textColor);
        phoneLayout.setBoxStrokeColor(primaryColor);
        phoneLayout.setHintTextColor(new ColorStateList(enabledStates, colors));
        saveCheckBox.setButtonTintList(new ColorStateList(enabledStates, colors));

        walletAppsGrid.setColumnCount(3);
        // The grid is emptied before the wallet tiles are added, so it holds only these options.
        walletAppsGrid.removeAllViews();
        // The button stays off until a wallet is selected with a 10-character phone number.
        payButton.setEnabled(false);

        final LayoutInflater itemInflater = LayoutInflater.from(rootView.getContext());
        for (PaymentOption option : walletOptions) {
            View itemView = itemInflater.inflate(R.layout.cf_item_wallet_option, null);
            View appCard = itemView.findViewById(R.id.cv_app);
            // The option is stored as the card's tag, so the select listener can read it back from
            // the clicked view.
            appCard.setTag(option);
            appCard.setOnClickListener(selectListener);
            CFNetworkImageView appIcon = itemView.findViewById(R.id.iv_cf_wallet_app);
            // The logo URL is derived from the wallet's nick, and the library's cf_ic_wallet
            // drawable is passed alongside it.
            appIcon.loadUrl(StringUtil.walletLogoUrl(option.getNick()), com.cashfree.pg.core.R.drawable.cf_ic_wallet);

            TextView appName = itemView.findViewById(R.id.tv_name);
            appName.setText(option.getDisplay());

            GridItemParams params = new GridItemParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.topMargin = 8;
            params.applyDefaults();

            // An UNDEFINED start lets the grid auto-place each tile;
            // weight 1.0 shares the row width evenly across the three columns.
            GridLayout.Spec columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1, GridLayout.FILL, 1.0f);

            params.columnSpec = columnSpec;
            itemView.setLayoutParams(params);
            walletAppsGrid.addView(itemView);
        }

        walletRow.setOnClickListener(toggleListener);
        payButton.setOnClickListener(submitListener);
        phoneInput.addTextChangedListener(new InputTextWatcher(this, 3));
        saveCheckBox.setOnCheckedChangeListener(new CheckedChangeListener(this, 3));
        // The box is checked after its listener is attached, so the listener sees the change if
        // the layout starts it unchecked.
        saveCheckBox.setChecked(true);
    }

    @Override
    public boolean isExpanded() {
        return walletExpanded;
    }

    @Override
    public void expand() {
        // Same steps as the toggle listener's opening path, but without clearing the current
        // selection.
        walletBody.setVisibility(View.VISIBLE);
        walletExpanded = true;
        walletArrow.open();
        activity.collapseOtherSections(PaymentMode.WALLET);
    }

    /**
     * Walks the grid children, and for each FrameLayout child whose tag is not the same object as
     * selectedOption, removes the stroke from its cv_app card. Tags are compared by reference, not
     * with equals. Passing null also disables the pay button, while for a real option the button
     * state is left to the caller.
     */
    public void clearSelection(PaymentOption selectedOption) {
        int childCount = walletAppsGrid.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = walletAppsGrid.getChildAt(i);
            if (childView instanceof FrameLayout && childView.getTag() != selectedOption) {
                MaterialCardView card = childView.findViewById(R.id.cv_app);
                card.setStrokeColor(card.getContext().getColor(android.R.color.transparent));
            }
        }
        if (selectedOption == null) {
            payButton.setEnabled(false);
        }
    }
}
