package upiapps;

import android.view.View;

import recycler.RecyclerViewHolder;

/**
 * A row of the seamless UPI sheet.
 */
public final class UpiAppHolder extends RecyclerViewHolder {
    public final Object presenter;

    public UpiAppHolder(View itemView, Object presenter) {
        super(itemView);
        this.presenter = presenter;
    }
}
