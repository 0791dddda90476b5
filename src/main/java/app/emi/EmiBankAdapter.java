/*
 * Shows one row per EMI bank option, with the bank's name and logo, and a nested list of plans and
 * a card row under any row whose option is marked expanded. Whether a row is expanded is stored on
 * each EmiPaymentOption and not in the holder, so a recycled holder is redrawn from its option on
 * every bind. Clicks on a row's bank area go to PositionClickListener, which gets this adapter and
 * the row position. The detail list of the most recently expanded row is kept in expandedDetails,
 * so that a row bound as collapsed can empty that list when its nested recycler still shows it.
 */
package app.emi;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.EmiSelectionCallback;
import app.checkout.paymentmodes.EmiPaymentListener;
import app.payment.ui.EmiInfoSheet;

import com.cashfree.pg.core.R;
import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.hidden.network.response.models.config.OrderDetails;
import com.cashfree.pg.core.hidden.network.response.models.config.emi.EmiPaymentOption;
import com.cashfree.pg.ui.hidden.checkout.adapter.LinearLayoutManagerWrapper;

import io.flutter.view.StringUtil;

import java.util.ArrayList;
import java.util.Locale;

public final class EmiBankAdapter extends RecyclerView.Adapter {
    public EmiPaymentListener listener;
    /**
     * The adapter's own list, filled in the constructor by clear then addAll, so later changes to
     * the caller's list do not reach it.
     */
    public final ArrayList emiOptions = new ArrayList();
    public final OrderDetails orderDetails;
    public final CFTheme theme;
    public EmiInfoSheet detailListener;
    /**
     * The detail list most recently handed to a nested adapter. The collapse branch compares
     * against it by identity.
     */
    public ArrayList expandedDetails = new ArrayList();

    public EmiBankAdapter(CFTheme theme, OrderDetails orderDetails, ArrayList emiOptions, EmiPaymentListener listener, EmiInfoSheet emiInfoSheet) {
        this.theme = theme;
        this.orderDetails = orderDetails;
        this.emiOptions.clear();
        this.emiOptions.addAll(emiOptions);
        this.listener = listener;
        detailListener = emiInfoSheet;
    }

    @Override
    public final int getItemCount() {
        return emiOptions.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EmiBankViewHolder emiBankViewHolder = (EmiBankViewHolder) holder;
        // Both the option lookup and the click listener use the holder's current adapter position.
        int adapterPosition = emiBankViewHolder.getAdapterPosition();

        RecyclerView detailRecycler = emiBankViewHolder.detailRecycler;
        EmiPaymentOption emiPaymentOption = (EmiPaymentOption) emiOptions.get(adapterPosition);

        // Lowercasing with Locale.ROOT keeps the logo URL the same whatever the device language
        // is.
        String imageUrl = StringUtil.bankLogoUrl(emiPaymentOption.getEmiOption().getNick().toLowerCase(Locale.ROOT), "128/");
        String bankName = emiPaymentOption.getEmiOption().getName();

        // When the name is null the text view is left as it is.
        if (bankName != null) {
            // Drop dashes and the "EMI" suffix from the displayed bank name
            emiBankViewHolder.bankName.setText(bankName.replace("-", "").replaceAll(" [eE][mM][iI]$", ""));
        }

        emiBankViewHolder.bankImage.loadUrl(imageUrl, R.drawable.cf_ic_bank_placeholder);

        emiPaymentOption.resetEmiCardDetailViewAddedFlag();
        if (emiPaymentOption.isEmiPlanViewExpanded()) {
            emiBankViewHolder.setExpanded(true);
            // A new copy is made on each bind. The nested adapter, its selection callback and
            // expandedDetails all share this one copy, so clearing it later also empties the
            // nested adapter's data.
            ArrayList detailInfos = new ArrayList<>(emiPaymentOption.getEmiDetailInfo());

            expandedDetails = detailInfos;
            EmiPaymentListener paymentListener = this.listener;
            EmiDetailAdapter detailAdapter = new EmiDetailAdapter(emiBankViewHolder.theme, emiPaymentOption.getEmiOption(), detailInfos, orderDetails.getOrderCurrency());
            detailAdapter.listener = new EmiSelectionCallback(paymentListener, emiPaymentOption, detailInfos, detailAdapter, 1);
            detailRecycler.setLayoutManager(new LinearLayoutManagerWrapper(emiBankViewHolder.itemView.getContext(), LinearLayoutManager.VERTICAL, false));
            detailRecycler.setAdapter(detailAdapter);
            DividerItemDecoration divider = emiBankViewHolder.decoration;

            // The holder keeps one decoration instance. It is removed before it is added again so
            // that rebinding the same holder does not stack dividers.
            if (divider != null) {
                detailRecycler.removeItemDecoration(divider);
                if (emiBankViewHolder.divider != null) {
                    divider.setDrawable(emiBankViewHolder.divider);
                }
                detailRecycler.addItemDecoration(divider);
            }
        } else {
            // The size is read before the clear so that the change notice covers the rows that
            // were there.
            int size = expandedDetails.size();
            emiBankViewHolder.setExpanded(false);
            // The check uses ==, not equals, so only the nested adapter that still holds this
            // exact list gets it cleared. A different row's list is left alone.
            if (detailRecycler.getAdapter() != null && ((EmiDetailAdapter) detailRecycler.getAdapter()).items == expandedDetails) {
                expandedDetails.clear();
                detailRecycler.getAdapter().notifyItemRangeChanged(0, size, null);
            }
        }

        // Each bind installs a new listener that carries this bind's position.
        emiBankViewHolder.bankInfoLayout.setOnClickListener(new PositionClickListener(EmiBankAdapter.this, adapterPosition, 1));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new EmiBankViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(com.restocare.user.R.layout.cf_dialog_item_emi_bank, viewGroup, false), theme);
    }
}
