/*
 * One listener class serves both EMI lists. For a bank header, only the clicked bank can end up
 * open. For a plan radio, the choice goes to the detail adapter's EmiSelectionCallback.
 */
package app.emi;

import android.view.View;

import com.cashfree.pg.core.hidden.network.response.models.config.emi.EmiPaymentOption;

/**
 * kind 1: a bank row's header opens its plans and closes the others; kind 0: a plan's radio.
 */
public final class PositionClickListener implements View.OnClickListener {
    public final Object adapter;
    public final int position;
    public final int kind;

    public PositionClickListener(Object adapter, int position, int kind) {
        this.adapter = adapter;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 1) {
            EmiBankAdapter banks = (EmiBankAdapter) adapter;
            for (int i = 0; i < banks.emiOptions.size(); i++) {
                EmiPaymentOption option = (EmiPaymentOption) banks.emiOptions.get(i);
                // Every other bank is set closed, and the clicked one flips. With bank 1 open, a
                // click on 1 closes everything, while a click on 2 closes 1 and opens 2.
                option.setEmiPlanViewExpanded(i == position && !option.isEmiPlanViewExpanded());
            }
            // A full refresh is used because any row's expanded state may have changed.
            banks.notifyDataSetChanged();
        } else {
            ((EmiDetailAdapter) adapter).listener.select(position);
        }
    }
}
