package app.callbacks;

import app.checkout.paymentmodes.EmiPaymentListener;
import app.emi.EmiDetailAdapter;

import com.cashfree.pg.core.hidden.network.response.models.config.Scheme;
import com.cashfree.pg.core.hidden.network.response.models.config.emi.EmiPaymentOption;

import java.util.ArrayList;

/**
 * A bank's EMI list reports here: a plan chosen, or pay with the chosen plan.
 */
public final class EmiSelectionCallback {
    public final EmiPaymentListener listener;
    public final EmiPaymentOption option;
    public final ArrayList detailInfos;
    public final EmiDetailAdapter adapter;
    public final int kind;

    public EmiSelectionCallback(EmiPaymentListener listener, EmiPaymentOption option, ArrayList detailInfos,
                                EmiDetailAdapter adapter, int kind) {
        this.listener = listener;
        this.option = option;
        this.detailInfos = detailInfos;
        this.adapter = adapter;
        this.kind = kind;
    }

    /**
     * Marks the plan at position chosen. The first choice reveals the card row; later ones only
     * move the radio and refresh the card row's amount.
     */
    public void select(int position) {
        int previous = adapter.selectedPosition;
        adapter.selectedPosition = position;
        if (previous == -1) {
            adapter.notifyDataSetChanged();
            return;
        }
        adapter.notifyItemChanged(previous);
        adapter.notifyItemChanged(position);
        Scheme scheme = (Scheme) option.getEmiOption().getSchemes().get(position);
        adapter.notifyItemChanged(detailInfos.size() - 1, scheme.getTotalAmount());
    }

    public void pay(Scheme scheme) {
        listener.onEmiPayment(option.getEmiOption(), scheme);
    }
}
