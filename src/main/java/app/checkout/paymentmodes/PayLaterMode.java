/*
 * Builds the collapsible pay later section: a grid of provider cards, a phone field, a save
 * checkbox and a pay button. The constructor inflates the layout into the given group and fills
 * the phone from the customer when it is not blank. It applies theme colors and adds one card per
 * option, each tagged with its PaymentOption. Three PayLaterClickListener instances route the
 * clicks: type 1 on the header, type 2 on every card, type 0 on the pay button. Card taps go
 * through highlightSelection to outline one card and arm pay. The checkbox writes saveChecked
 * through CheckedChangeListener type 1.
 */
package app.checkout.paymentmodes;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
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

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.payment.ui.InputTextWatcher;
import grid.GridItemParams;
import io.flutter.view.StringUtil;
import paymentview.PaymentModeView;
import util.CheckoutUtil;
import androidx.core.view.ViewCompat;

public final class PayLaterMode extends PaymentModeView {
    public final CFTheme theme;
    public final List<PaymentOption> paymentOptions;
    public final CashfreeNativeCheckoutActivity activity;
    public final LinearLayoutCompat body;
    public final ArrowAnimator arrowHolder;
    public final MaterialButton payButton;
    public final TextInputEditText phoneInput;
    public final TextInputLayout phoneLayout;
    /**
     * Defaults to true to match the checkbox, which the constructor checks; read when the payment
     * data is built.
     */
    public boolean saveChecked = true;
    public final MaterialCheckBox saveCheckBox;
    /**
     * Toggled by the header listener and set true by expand; isExpanded reports it.
     */
    public boolean expanded = false;
    /**
     * Keeps every provider card so highlightSelection can reset their outlines.
     */
    public final ArrayList<MaterialCardView> appCards = new ArrayList<>();
    /**
     * Despite its name this type-0 listener is attached to the pay button, not to the cards.
     */
    public final PayLaterClickListener cardClickListener = new PayLaterClickListener(this, 0);
    public final RelativeLayout header;
    public final PayLaterClickListener headerClickListener = new PayLaterClickListener(this, 1);
    /**
     * One shared instance serves every card; it tells cards apart by the PaymentOption in each
     * card's tag.
     */
    public final PayLaterClickListener appClickListener = new PayLaterClickListener(this, 2);

    @Override // paymentview.PaymentModeView
    public final boolean isExpanded() {
        return this.expanded;
    }

    /**
     * customer is used only to prefill the phone field; details and theme style the pay button and
     * colors.
     */
    public PayLaterMode(ViewGroup group, List<PaymentOption> paymentOptions, OrderDetails details, Customer customer, CFTheme theme,
            CashfreeNativeCheckoutActivity activity) {
        // With group as root the layout is attached and group is returned, so the lookups below
        // search inside it.
        View view = LayoutInflater.from(group.getContext()).inflate(R.layout.cf_item_payment_mode_paylater, group);
        this.theme = theme;
        this.paymentOptions = paymentOptions;
        this.activity = activity;
        LinearLayoutCompat iconBackground = view.findViewById(R.id.view_paylater_ic);
        ImageView icon = view.findViewById(R.id.iv_paylater_ic);
        TextView title = view.findViewById(R.id.tv_paylater);
        this.header = view.findViewById(R.id.rl_paylater_payment_mode);
        this.body = view.findViewById(R.id.ll_paylater_body);
        GridLayout appGrid = view.findViewById(R.id.gl_cf_paylater_apps);
        this.phoneInput = view.findViewById(R.id.tie_paylater_phone);
        this.phoneLayout = view.findViewById(R.id.til_paylater_phone);
        this.arrowHolder = new ArrowAnimator(view.findViewById(R.id.iv_paylater_arrow), theme);
        this.payButton = view.findViewById(R.id.btn_paylater);
        this.saveCheckBox = view.findViewById(R.id.cb_pay_later_save);
        // A prefilled phone does not enable pay; the button stays off until a provider card is
        // tapped.
        if (!CheckoutUtil.isBlank(customer.getPhone())) {
            this.phoneInput.setText(customer.getPhone());
        }
        CheckoutUtil.stylePayButton(this.payButton, details, theme);
        // enabled: theme color, disabled: gray
        int[] colors = new int[2];
        int themeColor = Color.parseColor(theme.getNavigationBarBackgroundColor());
        colors[0] = themeColor;
        colors[1] = Color.GRAY;
        int textColor = Color.parseColor(theme.getPrimaryTextColor());
        ColorStateList tint = ColorStateList.valueOf(themeColor);
        ViewCompat.setBackgroundTintList(iconBackground, tint);
        icon.setImageTintList(ColorStateList.valueOf(themeColor));
        // State order counts: enabled maps to the theme color, anything else to gray, for both the
        // hint and the checkbox.
        int[][] states = {{android.R.attr.state_enabled}, {-android.R.attr.state_enabled}};
        ColorStateList hintColors = new ColorStateList(states, colors);
        title.setTextColor(textColor);
        this.phoneLayout.setBoxStrokeColor(themeColor);
        this.phoneLayout.setHintTextColor(hintColors);
        this.saveCheckBox.setButtonTintList(new ColorStateList(states, colors));
        // Only the column count is fixed, so rows grow with the options; 7 options fill rows of 3,
        // 3 and 1.
        appGrid.setColumnCount(3);
        this.payButton.setEnabled(false);
        this.appCards.clear();
        LayoutInflater inflater = LayoutInflater.from(view.getContext());
        for (PaymentOption option : paymentOptions) {
            View item = inflater.inflate(R.layout.cf_item_paylater_option, null);
            MaterialCardView card = item.findViewById(R.id.cv_app);
            // The option object itself is the tag, so highlightSelection and the click listener
            // identify it by reference.
            card.setTag(option);
            card.setOnClickListener(this.appClickListener);
            ((CFNetworkImageView) item.findViewById(R.id.iv_cf_paylater_app))
                    .loadUrl(StringUtil.payLaterLogoUrl(option.getNick()), com.cashfree.pg.core.R.drawable.cf_ic_pay_later);
            ((TextView) item.findViewById(R.id.tv_name)).setText(option.getSanitizedName());
            this.appCards.add(card);
            GridItemParams params = new GridItemParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.topMargin = 8;
            params.applyDefaults();
            // An UNDEFINED start places cards one after another, and weight 1 shares spare width
            // among the three columns.
            params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1, GridLayout.FILL, 1.0F);
            item.setLayoutParams(params);
            appGrid.addView(item);
        }
        this.header.setOnClickListener(this.headerClickListener);
        this.payButton.setOnClickListener(this.cardClickListener);
        this.phoneInput.addTextChangedListener(new InputTextWatcher(this, 1));
        CompoundButton checkBox = this.saveCheckBox;
        checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this, 1));
        // Registered before setChecked, and saveChecked already starts true, so the flag and the
        // box agree whether or not the listener fires.
        checkBox.setChecked(true);
    }

    @Override // paymentview.PaymentModeView
    public final void expand() {
        this.body.setVisibility(View.VISIBLE);
        this.expanded = true;
        this.arrowHolder.open();
        this.activity.collapseOtherSections(PaymentMode.PAY_LATER);
    }

    /**
     * Clears the outline of every card whose tag is not this exact object, comparing with !=
     * rather than equals, and leaves the matching card untouched. Passing null matches no card, so
     * all outlines are cleared and pay is disabled as well. Choosing a card does not color it
     * here; the caller does that afterwards.
     */
    public final void highlightSelection(PaymentOption paymentOption) {
        Iterator<MaterialCardView> it = this.appCards.iterator();
        while (it.hasNext()) {
            MaterialCardView next = it.next();
            if (next.getTag() != paymentOption) {
                next.setStrokeColor(next.getContext().getColor(android.R.color.transparent));
            }
        }
        if (paymentOption == null) {
            this.payButton.setEnabled(false);
        }
    }
}
