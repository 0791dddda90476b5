/*
 * Wraps a UPI app row view without caching any of its children.
 */
package app.payment.ui;

import android.view.View;

import recycler.RecyclerViewHolder;

public final class UpiAppViewHolder extends RecyclerViewHolder {
    public UpiAppViewHolder(View itemView) {
        super(itemView);
    }
}
