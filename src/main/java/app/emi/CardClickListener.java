package app.emi;

import android.view.View;

import com.cashfree.pg.core.hidden.network.response.models.config.Scheme;

/**
 * The EMI card row's pay button: pays with the plan chosen at the time of the click (a later
 * choice only refreshes the button's amount, not this listener).
 */
public final class CardClickListener implements View.OnClickListener {
    public final EmiDetailAdapter adapter;
    public final EmiCardViewHolder holder;
    public final int kind;

    public CardClickListener(EmiDetailAdapter adapter, EmiCardViewHolder holder, Scheme scheme, int kind) {
        this.adapter = adapter;
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.pay((Scheme) adapter.emiOption.getSchemes().get(adapter.selectedPosition));
    }
}
