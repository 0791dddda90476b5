/*
 * Builds the collapsible net banking section and keeps its selection state. The constructor
 * inflates the layout into the given group, tints the icon, checkbox and labels from the theme,
 * and lays out up to six bank cards in a three-column grid. Each card gets a
 * NetBankingAppClickListener. Three NetBankingClickListener instances, with types 0, 1 and 2, go
 * on the pay button, the show-more label and the header. Tapping a card enables pay through
 * highlightSelection and the card listener. The save checkbox writes saveChecked through
 * CheckedChangeListener type 0. expand opens the body and asks the activity to collapse the other
 * sections.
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
import com.cashfree.pg.core.hidden.network.response.models.config.OrderDetails;
import com.cashfree.pg.core.hidden.network.response.models.config.PaymentOption;
import com.cashfree.pg.ui.hidden.checkout.CashfreeNativeCheckoutActivity;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.restocare.user.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import grid.GridItemParams;
import io.flutter.view.StringUtil;
import paymentview.PaymentModeView;
import util.CheckoutUtil;
import androidx.core.view.ViewCompat;

public final class NetBankingMode extends PaymentModeView {
    public final CFTheme theme;
    public final List<PaymentOption> paymentOptions;
    public final CashfreeNativeCheckoutActivity activity;
    public final LinearLayoutCompat body;
    public final ArrowAnimator arrowHolder;
    public final TextView showMoreLabel;
    public final MaterialButton payButton;
    /**
     * Starts true to match the checkbox, which the constructor checks at the end; after that only
     * the checkbox listener changes it.
     */
    public boolean saveChecked = true;
    public final MaterialCheckBox saveCheckBox;
    public final NetBankingClickListener payButtonListener = new NetBankingClickListener(this, 0);
    /**
     * Set true by expand and returned by isExpanded; nothing in this class sets it back to false.
     */
    public boolean expanded = false;
    /**
     * Holds every card added to the grid so highlightSelection can reset their outlines; cleared
     * before the loop fills it.
     */
    public final ArrayList<MaterialCardView> appCards = new ArrayList<>();
    public final NetBankingClickListener showMoreListener = new NetBankingClickListener(this, 1);
    public final OrderDetails details;
    public final NetBankingClickListener rowClickListener = new NetBankingClickListener(this, 2);
    public final RelativeLayout header;

    @Override // paymentview.PaymentModeView
    public final boolean isExpanded() {
        return this.expanded;
    }

    public NetBankingMode(ViewGroup group, CFTheme theme, OrderDetails details, CashfreeNativeCheckoutActivity activity, List<PaymentOption> paymentOptions) {
        // inflate with a non-null root attaches the layout to group and returns group itself, so
        // the findViewById calls below search the whole group.
        View view = LayoutInflater.from(group.getContext()).inflate(R.layout.cf_item_payment_mode_nb, group);
        this.theme = theme;
        this.paymentOptions = paymentOptions;
        this.activity = activity;
        this.details = details;
        TextView title = view.findViewById(R.id.tv_nb);
        LinearLayoutCompat iconBackground = view.findViewById(R.id.view_nb_ic);
        ImageView icon = view.findViewById(R.id.iv_nb_ic);
        this.header = view.findViewById(R.id.rl_nb_payment_mode);
        this.body = view.findViewById(R.id.ll_nb_body);
        GridLayout appGrid = view.findViewById(R.id.gl_cf_nb_apps);
        this.arrowHolder = new ArrowAnimator(view.findViewById(R.id.iv_nb_arrow), theme);
        this.showMoreLabel = view.findViewById(R.id.tv_show_more_nb);
        this.payButton = view.findViewById(R.id.btn_nb);
        this.saveCheckBox = view.findViewById(R.id.cb_nb_save);
        CheckoutUtil.stylePayButton(this.payButton, details, theme);
        // enabled: theme color, disabled: gray
        int[] colors = new int[2];
        int themeColor = Color.parseColor(theme.getNavigationBarBackgroundColor());
        colors[0] = themeColor;
        colors[1] = Color.GRAY;
        int textColor = Color.parseColor(theme.getPrimaryTextColor());
        // Order matters: the first matching state wins, so enabled takes colors[0] (theme) and
        // anything else takes colors[1] (gray).
        int[][] states = {{android.R.attr.state_enabled}, {-android.R.attr.state_enabled}};
        ColorStateList tint = ColorStateList.valueOf(themeColor);
        ViewCompat.setBackgroundTintList(iconBackground, tint);
        icon.setImageTintList(ColorStateList.valueOf(themeColor));
        this.showMoreLabel.setTextColor(themeColor);
        title.setTextColor(textColor);
        this.saveCheckBox.setButtonTintList(new ColorStateList(states, colors));
        appGrid.setColumnCount(3);
        appGrid.setRowCount(2);
        // Pay stays off until a bank card is tapped, since NetBankingAppClickListener is what
        // enables it.
        this.payButton.setEnabled(false);
        this.appCards.clear();
        LayoutInflater inflater = LayoutInflater.from(view.getContext());
        // Only the first six options get cards, filling the 3 by 2 grid; 4 options give 4 cards,
        // 10 give 6, and an empty list gives none.
        for (PaymentOption option : paymentOptions.subList(0, Math.min(paymentOptions.size(), 6))) {
            // Inflated without a parent, so the item has no layout params of its own; the
            // GridItemParams below supply them before addView.
            View item = inflater.inflate(R.layout.cf_item_nb_option, null);
            MaterialCardView card = item.findViewById(R.id.cv_app);
            // The same URL goes into the tag and into the image load, so the tag always carries
            // the logo that is shown.
            String imageUrl = StringUtil.bankLogoUrl(option.getNick(), "128/");
            TextView name = item.findViewById(R.id.tv_name);
            CFNetworkImageView image = item.findViewById(R.id.iv_cf_nb_app);
            String sanitizedName = option.getSanitizedName();
            // The code stored here is what highlightSelection compares against, so every card in
            // appCards must carry a NetBankingTag.
            NetBankingTag tag = new NetBankingTag(option.getCode(), imageUrl, sanitizedName);
            card.setTag(tag);
            card.setOnClickListener(new NetBankingAppClickListener(this, tag, card, option));
            name.setText(sanitizedName);
            this.appCards.add(card);
            GridItemParams params = new GridItemParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.topMargin = 8;
            params.applyDefaults();
            // An UNDEFINED start places cards in sequence. Weight 1
            // lets the three columns share the spare width.
            params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1, GridLayout.FILL, 1.0F);
            item.setLayoutParams(params);
            appGrid.addView(item);
            image.loadUrl(imageUrl, com.cashfree.pg.core.R.drawable.cf_ic_bank_placeholder);
        }
        int size = paymentOptions.size();
        View showMore = this.showMoreLabel;
        // The label shows only when options were cut off. For example, 8 options give 6 cards plus
        // the label.
        if (size > 6) {
            showMore.setVisibility(View.VISIBLE);
        } else {
            showMore.setVisibility(View.GONE);
        }
        this.header.setOnClickListener(this.rowClickListener);
        this.showMoreLabel.setOnClickListener(this.showMoreListener);
        this.payButton.setOnClickListener(this.payButtonListener);
        CompoundButton checkBox = this.saveCheckBox;
        checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this, 0));
        // The listener is attached first; setChecked only fires it if the state changes, and
        // saveChecked already defaults to true, so both stay in agreement either way.
        checkBox.setChecked(true);
    }

    @Override // paymentview.PaymentModeView
    public final void expand() {
        this.body.setVisibility(View.VISIBLE);
        this.expanded = true;
        this.arrowHolder.open();
        // Passing NET_BANKING tells the activity which section is being opened, so it can close
        // the rest.
        this.activity.collapseOtherSections(PaymentMode.NET_BANKING);
    }

    /**
     * Clears the stroke on every card whose code differs from the given one and leaves the matching
     * card as it is. -1 clears all cards as long as no bank code is -1, and it also disables pay.
     */
    public final void highlightSelection(int code) {
        Iterator<MaterialCardView> it = this.appCards.iterator();
        while (it.hasNext()) {
            MaterialCardView next = it.next();
            // Cards whose code equals the argument keep their current outline; the cast relies on
            // the NetBankingTag set on each card in the constructor.
            if (code != ((NetBankingTag) next.getTag()).code) {
                next.setStrokeColor(next.getContext().getColor(android.R.color.transparent));
            }
        }
        if (code == -1) {
            this.payButton.setEnabled(false);
        }
    }
}
