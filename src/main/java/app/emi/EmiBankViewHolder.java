/*
 * Holds the views of one EMI bank row, looked up once from the inflated layout. It also holds a
 * divider drawable and a vertical DividerItemDecoration, which the bank adapter attaches to the
 * nested plan list. setExpanded switches the row's plan area and its arrow together, and the
 * adapter calls it on every bind.
 */
package app.emi;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.api.view.CFNetworkImageView;
import com.restocare.user.R;

public final class EmiBankViewHolder extends RecyclerView.ViewHolder {
    /**
     * The nested list of plans and the card row. The bank adapter gives it a layout manager and an
     * adapter only while the row is expanded.
     */
    public final RecyclerView detailRecycler;
    /**
     * One instance is made per holder, so the adapter can remove it and add the same object again
     * without dividers piling up.
     */
    public final DividerItemDecoration decoration;
    public final Drawable divider;
    public final AppCompatImageView arrowImage;
    public final RelativeLayout bankInfoLayout;
    public final LinearLayoutCompat detailLayout;
    public final TextView bankName;
    public final CFNetworkImageView bankImage;
    public final CFTheme theme;

    public EmiBankViewHolder(View view, CFTheme theme) {
        super(view);
        this.theme = theme;
        bankInfoLayout = view.findViewById(R.id.rl_emi_bank_info);
        detailLayout = view.findViewById(R.id.ll_emi_detail);
        bankImage = view.findViewById(R.id.emi_bank_img);
        bankName = view.findViewById(R.id.tv_emi_bank_name);
        arrowImage = view.findViewById(R.id.iv_emi_detail_arrow);
        detailRecycler = view.findViewById(R.id.emi_detail_rv);
        Resources resources = view.getContext().getResources();
        Resources.Theme contextTheme = view.getContext().getTheme();
        // Resolved against the context's theme. The adapter puts it on the decoration when it is
        // not null.
        divider = resources.getDrawable(R.drawable.cf_emi_item_divider, contextTheme);
        decoration = new DividerItemDecoration(view.getContext(), DividerItemDecoration.VERTICAL);
    }

    /**
     * Shows or hides the plan list. The arrow turns to 180 degrees when
     * open and back to 0 when closed, over 200 ms.
     */
    public final void setExpanded(boolean expanded) {
        int visibility;
        // The activated state follows expanded, so state-based backgrounds on the row can show
        // whether it is open.
        itemView.setActivated(expanded);
        if (expanded) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        // GONE rather than INVISIBLE, so a closed row takes no space for its plan area.
        detailLayout.setVisibility(visibility);
        if (expanded) {
            // The rotation is an absolute angle, so calling this again with the same state does
            // not turn the arrow any further.
            arrowImage.animate().setDuration(200L).rotation(180.0f);
        } else {
            arrowImage.animate().setDuration(200L).rotation(0.0f);
        }
    }
}
