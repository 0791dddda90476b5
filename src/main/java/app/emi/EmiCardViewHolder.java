/*
 * Looks up the EMI card row's pay button and detail container once by id, when the holder is
 * built.
 */
package app.emi;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cashfree.pg.core.api.CFTheme;
import com.google.android.material.button.MaterialButton;
import com.restocare.user.R;

public final class EmiCardViewHolder extends RecyclerView.ViewHolder {
    public final MaterialButton payButton;
    public final View detailView;

    public EmiCardViewHolder(View view, CFTheme theme) {
        super(view);
        payButton = view.findViewById(R.id.btn_emi_pay);
        detailView = view.findViewById(R.id.ll_emi_card_detail);
    }
}
