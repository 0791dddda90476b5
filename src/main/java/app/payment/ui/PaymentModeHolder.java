/*
 * Looks up one quick payment row's views once by id and keeps the theme for binding. It also maps
 * a payment mode to the label shown on the row.
 */
package app.payment.ui;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.api.state.PaymentMode;
import com.cashfree.pg.core.api.view.CFNetworkImageView;
import com.restocare.user.R;

import recycler.RecyclerViewHolder;

/**
 * A quick payment option's row.
 */
public final class PaymentModeHolder extends RecyclerViewHolder {
    public final CompoundButton radio;
    public final CFNetworkImageView icon;
    public final TextView nameText;
    public final TextView typeText;
    public final TextView detailText;
    public final View container;
    public final CFTheme theme;

    public PaymentModeHolder(View itemView, CFTheme theme) {
        super(itemView);
        this.theme = theme;
        container = itemView.findViewById(R.id.rl_quick_mode);
        radio = itemView.findViewById(R.id.rb_quick_mode);
        icon = itemView.findViewById(R.id.iv_quick_mode);
        nameText = itemView.findViewById(R.id.tv_quick_name);
        typeText = itemView.findViewById(R.id.tv_quick_type);
        detailText = itemView.findViewById(R.id.tv_quick_detail);
    }

    /**
     * NET_BANKING, WALLET, PAY_LATER and CARD get their own labels. UPI_COLLECT, UPI_INTENT and
     * any other mode all fall to "UPI".
     */
    public CharSequence labelFor(PaymentMode mode) {
        switch (mode) {
            case NET_BANKING:
                return "Net Banking";
            case WALLET:
                return "Wallet";
            case PAY_LATER:
                return "Pay Later";
            case CARD:
                return "Card";
            default:
                return "UPI";
        }
    }
}
