/*
 * Handles a tap on one bank row in the net-banking list: it records the tapped bank as the
 * adapter's selection, checks that row's radio button and unchecks every other bound row, then
 * stores the bank's code, image address and display name in a NetBankingTag on the pay button and
 * enables it, so the pay click can read them back from the tag.
 */
package app.payment.ui;

import android.view.View;

import app.checkout.paymentmodes.NetBankingTag;

import com.cashfree.pg.core.hidden.network.response.models.config.PaymentOption;

import common.ActivityRef;

import java.util.Iterator;

/* BankItemClickListener -  (handles bank item clicks) */
public final class BankItemClickListener implements View.OnClickListener {
    public final int position;

    public final NetBankingAdapter adapter;
    public final NetBankingViewHolder item;
    public final String nick;

    public BankItemClickListener(NetBankingAdapter adapter, int position, NetBankingViewHolder item, String nick) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
        this.nick = nick;
    }

    @Override
    public final void onClick(View v) {
        // Reads the option at click time through the position captured at bind time; storing its
        // nick lets later rebinds check this row again.
        adapter.selectedNick = ((PaymentOption) adapter.items.get(position)).getNick();

        item.radioButton.setChecked(true);

        Iterator iterator = adapter.boundHolders.iterator();
        while (iterator.hasNext()) {
            SelectableItem selectable = (SelectableItem) iterator.next();
            if (selectable != item) {
                ((NetBankingViewHolder) selectable).radioButton.setChecked(false);
            }
        }

        int code = ((PaymentOption) adapter.items.get(position)).getCode();
        String name = ((PaymentOption) adapter.items.get(position)).getDisplay();

        ActivityRef ref = adapter.callback;
        NetBankingDialog dialog = (NetBankingDialog) ref.target;

        dialog.payButton.setTag(new NetBankingTag(code, nick, name));
        dialog.payButton.setEnabled(true);
    }
}
