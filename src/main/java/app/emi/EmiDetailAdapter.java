/*
 * Lists the rows under an expanded bank: plan rows, each with a radio button and its scheme
 * figures, and card rows, each with a pay button. selectedPosition holds the chosen plan, or -1
 * when none is chosen. A plan row is checked when its position equals it, and a card row shows its
 * details and the pay amount only once it is set. Radio clicks go to PositionClickListener with
 * this adapter, and pay clicks go to CardClickListener with the scheme picked through
 * selectedPosition. The payload overload lets a Double update only the pay amount on a card row.
 */
package app.emi;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.EmiSelectionCallback;
import app.util.PaymentViewUtils;

import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.hidden.network.response.models.config.EmiOption;
import com.cashfree.pg.core.hidden.network.response.models.config.Scheme;
import com.cashfree.pg.core.hidden.network.response.models.config.emi.EMIViewType;
import com.cashfree.pg.core.hidden.network.response.models.config.emi.EmiDetailInfo;
import com.cashfree.pg.core.hidden.network.response.models.config.emi.EmiPlan;
import com.cashfree.pg.core.hidden.network.response.models.config.emi.IEmiInfo;
import com.google.android.material.button.MaterialButton;
import com.restocare.user.R;

import java.util.ArrayList;
import java.util.List;

public final class EmiDetailAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference, not copied. The bank adapter keeps the same list and may clear it.
     */
    public final ArrayList items;
    public final CFTheme theme;
    /**
     * Read both as an item position, when checking radio buttons, and as an index into the
     * option's schemes list, when pricing the pay button.
     */
    public int selectedPosition = -1;
    public final EmiOption emiOption;
    public final String currency;
    /**
     * Assigned by the bank adapter after construction, not passed to the constructor.
     */
    public EmiSelectionCallback listener;

    public EmiDetailAdapter(CFTheme theme, EmiOption emiOption, ArrayList items, String currency) {
        this.theme = theme;
        this.emiOption = emiOption;
        this.items = items;
        this.currency = currency;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // View types are enum ordinals. Any view type other than a card is treated as a plan,
        // which matches the mapping in onCreateViewHolder.
        switch (((EmiDetailInfo) items.get(position)).getEmiViewType()) {
            case EMIPlan:
                return EMIViewType.EMIPlan.ordinal();
            case EMICard:
                return EMIViewType.EMICard.ordinal();
            default:
                return EMIViewType.EMIPlan.ordinal();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int boundPosition = holder.getAdapterPosition();
        EMIViewType emiInfoType = ((EmiDetailInfo) items.get(boundPosition)).getEmiViewType();
        IEmiInfo emiInfo = ((EmiDetailInfo) items.get(boundPosition)).getEmiInfo();
        switch (emiInfoType) {
            case EMIPlan:
                EmiPlanViewHolder emiPlanViewHolder = (EmiPlanViewHolder) holder;
                AppCompatRadioButton radioButton = emiPlanViewHolder.radioButton;
                EmiPlan emiPlan = (EmiPlan) emiInfo;
                Scheme scheme = emiPlan.getScheme();
                // Each figure is turned into text by string concatenation, with no currency sign
                // or rounding added.
                emiPlanViewHolder.amountText.setText(scheme.getEmiAmount() + "");
                emiPlanViewHolder.monthsText.setText(scheme.getMonths() + "");
                emiPlanViewHolder.interestText.setText(scheme.getInterest() + "");
                emiPlanViewHolder.totalText.setText(scheme.getTotalAmount() + "");
                // Unchecked rows are set to false on every bind, which clears any check left on a
                // recycled view.
                radioButton.setChecked(boundPosition == selectedPosition);
                int adapterPosition = emiPlanViewHolder.getAdapterPosition();
                radioButton.setOnClickListener(new PositionClickListener(this, adapterPosition, 0));
                break;
            case EMICard:
                EmiCardViewHolder emiCardViewHolder = (EmiCardViewHolder) holder;
                MaterialButton payButton = emiCardViewHolder.payButton;
                View detailView = emiCardViewHolder.detailView;
                // The card row only shows its pay button once a plan is selected
                if (selectedPosition > -1) {
                    // The holder is marked activated only when the detail view
                    // is first revealed.
                    if (detailView.getVisibility() != View.VISIBLE) {
                        emiCardViewHolder.itemView.setActivated(true);
                        detailView.setVisibility(View.VISIBLE);
                    }
                    // For example, with selectedPosition 2 the total amount of the third scheme
                    // goes on the pay button and into the click listener.
                    Scheme selectedScheme = (Scheme) emiOption.getSchemes().get(selectedPosition);
                    double totalAmount = selectedScheme.getTotalAmount();
                    PaymentViewUtils.setPayButtonAmount(payButton, currency, totalAmount, theme);
                    payButton.setOnClickListener(new CardClickListener(this, emiCardViewHolder, selectedScheme, 0));
                    break;
                }
                // With no plan chosen, the card row is not changed, and its detail view keeps
                // whatever visibility it already had.
                break;
            default:
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // Only a non-empty payload on a card holder takes the short path. Every other call does a
        // full bind.
        if (!payloads.isEmpty() && (holder instanceof EmiCardViewHolder)) {
            // Only the first payload is read. For example, notifyItemChanged(pos, 4999.0) changes
            // just the button amount, while a payload that is not a Double does nothing at all.
            if (payloads.get(0) instanceof Double) {
                EmiCardViewHolder emiCardViewHolder = (EmiCardViewHolder) holder;
                double doubleValue = ((Double) payloads.get(0)).doubleValue();
                PaymentViewUtils.setPayButtonAmount(emiCardViewHolder.payButton, currency, doubleValue, theme);
                return;
            }
            return;
        }
        onBindViewHolder(holder, position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The reverse of getItemViewType. Any type other than the plan ordinal inflates the card
        // layout.
        if (viewType == EMIViewType.EMIPlan.ordinal()) {
            return new EmiPlanViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cf_dialog_item_emi_option_info, viewGroup, false), theme);
        }
        return new EmiCardViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cf_item_payment_mode_card_emi, viewGroup, false), theme);
    }
}
