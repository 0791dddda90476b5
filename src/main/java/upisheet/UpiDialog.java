/*
 * Shows a bottom sheet with one row per UPI app in the given list, each showing that app's name
 * and icon, and hides the sheet's own pay button. Each row is created as an UpiAppHolder that
 * carries the presenter. Tapping a row is handled by an UpiPaymentClickListener built from that
 * row's holder and app.
 */
package upisheet;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.checkout.paymentmodes.UpiPaymentClickListener;

import com.cashfree.pg.core.api.utils.CFUPIApp;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.restocare.user.R;

import java.util.List;

import recycler.RecyclerAdapter;
import recycler.RecyclerViewHolder;
import upiapps.UpiAppHolder;

/**
 * The seamless screen's sheet of installed UPI apps; a tap pays with that app.
 */
public final class UpiDialog extends BottomSheetDialog {
    public final UpiPresenter callback;
    /**
     * The adapter reads this list directly on every count and bind, so a change made after the
     * sheet is shown appears only once the list is rebound.
     */
    public final List<CFUPIApp> apps;

    public UpiDialog(Context context, UpiPresenter callback, List<CFUPIApp> apps) {
        super(context);
        this.callback = callback;
        this.apps = apps;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content must be set first, because findViewById returns null until it is.
        setContentView(R.layout.cf_dialog_upi);
        findViewById(R.id.btn_pay).setVisibility(View.GONE);
        ((RecyclerView) findViewById(R.id.rv_upi_apps)).setAdapter(new RecyclerAdapter() {
            @Override
            public int getItemCount() {
                return apps.size();
            }

            @Override
            public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // attachToRoot is false because RecyclerView attaches each row view itself.
                return new UpiAppHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.cf_dialog_item_upi_app, parent, false), callback);
            }

            @Override
            public void onBindViewHolder(RecyclerViewHolder holder, int position) {
                CFUPIApp app = apps.get(position);
                ((TextView) holder.itemView.findViewById(R.id.app_name)).setText(app.getDisplayName());
                // The icon is decoded again on every bind. Malformed Base64 throws
                // IllegalArgumentException, and bytes that are not an image give a null bitmap,
                // which leaves the image view empty.
                byte[] icon = Base64.decode(app.getBase64Icon(), Base64.NO_WRAP);
                ((ImageView) holder.itemView.findViewById(R.id.app_img)).setImageBitmap(BitmapFactory.decodeByteArray(icon, 0, icon.length));
                // A fresh listener is set on each bind, so a recycled row sends the tap for the
                // app it now shows.
                holder.itemView.setOnClickListener(new UpiPaymentClickListener(1, holder, app));
            }
        });
    }
}
