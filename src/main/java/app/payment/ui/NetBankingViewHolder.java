/*
 * Holds the views of one net-banking row and themes them once at creation: the bank name takes the
 * primary text colour, and the radio button is tinted with the navigation-bar colour when checked
 * and gray otherwise. As a SelectableItem it can be unchecked by the click listener when another
 * bank is chosen.
 */
package app.payment.ui;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.api.view.CFNetworkImageView;
import com.restocare.user.R;

import recycler.RecyclerViewHolder;

public final class NetBankingViewHolder extends RecyclerViewHolder
    implements SelectableItem {

    public final RelativeLayout container;
    public final CFNetworkImageView icon;
    public final TextView nameView;
    public final AppCompatRadioButton radioButton;

    /* NetBankingViewHolder  - ViewHolder for NetBanking items */
    public NetBankingViewHolder(View itemView, CFTheme theme) {
        super(itemView);

        container = itemView.findViewById(R.id.nb_app);
        icon = itemView.findViewById(R.id.app_img);
        nameView = itemView.findViewById(R.id.app_name);
        radioButton = itemView.findViewById(R.id.rb_nb);

        int[] colors = new int[]{Color.parseColor(theme.getNavigationBarBackgroundColor()), Color.GRAY};
        int primaryTextColor = Color.parseColor(theme.getPrimaryTextColor());
        // The tint list is matched in order, so the checked state must come before its negation.
        int[][] states = new int[][]{{android.R.attr.state_checked}, {-android.R.attr.state_checked}};

        nameView.setTextColor(primaryTextColor);
        radioButton.setButtonTintList(new ColorStateList(states, colors));
    }
}
