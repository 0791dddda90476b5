/*
 * Binds the net-banking options to rows with a logo, a name and a radio button, and tracks one
 * selection by bank nick. items is the shown list, which the bank search replaces in place;
 * boundHolders collects every holder bound so a click can uncheck the others; selectedNick
 * outlives rebinding, so the chosen row stays checked after scrolling or filtering.
 */
package app.payment.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.cashfree.pg.core.R;
import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.hidden.network.response.models.config.PaymentOption;

import common.ActivityRef;
import recycler.RecyclerAdapter;
import recycler.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.HashSet;

/* NetBankingAdapter (adapter for bank list with selection) */
public final class NetBankingAdapter extends RecyclerAdapter {
    public final ArrayList items = new ArrayList();
    public final HashSet boundHolders = new HashSet();
    public final CFTheme theme;
    public final ActivityRef callback;
    public String selectedNick;

    public NetBankingAdapter(CFTheme theme, ActivityRef callback) {
        this.theme = theme;
        this.callback = callback;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerViewHolder holder, int position) {
        NetBankingViewHolder item = (NetBankingViewHolder) holder;
        CompoundButton radioButton = item.radioButton;

        // The address built from the nick is both loaded as the row's logo, with a placeholder
        // drawable, and handed to the click listener.
        String nick = io.flutter.view.StringUtil.bankLogoUrl(((PaymentOption) this.items.get(position)).getNick(), "128/");
        PaymentOption option = (PaymentOption) this.items.get(position);

        item.nameView.setText(option.getDisplay());
        item.icon.loadUrl(nick, R.drawable.cf_ic_bank_placeholder);

        String selectedNick = this.selectedNick;
        // A null selectedNick, as after a new search query, leaves every row unchecked.
        boolean isSelected = selectedNick != null &&
                selectedNick.equals(((PaymentOption) items.get(position)).getNick());
        radioButton.setChecked(isSelected);

        item.container.setOnClickListener(
                new BankItemClickListener(this, position, item, nick));

        // Holders go into a set, so rebinding the same holder does not add it twice.
        boundHolders.add(item);
    }

    @Override
    public final RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(com.restocare.user.R.layout.cf_dialog_item_nb_app, null);
        return new NetBankingViewHolder(view, theme);
    }

    @Override
    public final void onViewRecycled(RecyclerViewHolder holder) {
    }
}
