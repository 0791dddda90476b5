/*
 * Binds the list of UPI apps to rows with a name, an icon decoded from base64 and a radio button,
 * and keeps the chosen app's id in selectedAppId. Each bind styles the row from the theme and
 * checks its radio button only for the selected app; taps go to an ItemClickListener with action 1
 * that receives the adapter, the radio button and the row position.
 */
package app.payment.ui;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.api.utils.CFUPIApp;
import com.restocare.user.R;

import common.ActivityRef;
import recycler.RecyclerAdapter;
import recycler.RecyclerViewHolder;
import util.CheckoutUtil;

import java.util.ArrayList;

/* UpiAppAdapter - RecyclerView adapter for UPI app items */
public final class UpiAppAdapter extends RecyclerAdapter {
    public final CFTheme theme;
    public final ActivityRef callback;
    public ArrayList items = new ArrayList();
    public String selectedAppId = null;

    public UpiAppAdapter(CFTheme theme, ActivityRef callback) {
        this.theme = theme;
        this.callback = callback;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // UpiAppViewHolder keeps no view fields, so every bind looks the row's views up again.
        View view = ((UpiAppViewHolder) holder).itemView;
        TextView appNameView = view.findViewById(R.id.app_name);
        ImageView appImgView = view.findViewById(R.id.app_img);
        RelativeLayout container = view.findViewById(R.id.upi_app);
        AppCompatRadioButton radioButton = view.findViewById(R.id.rb_upi);

        int navBarColor = Color.parseColor(theme.getNavigationBarBackgroundColor());
        int[] colors = new int[]{navBarColor, Color.GRAY};
        int primaryTextColor = Color.parseColor(theme.getPrimaryTextColor());
        int[][] states = new int[][]{{android.R.attr.state_checked}, {-android.R.attr.state_checked}};

        appNameView.setTextColor(primaryTextColor);
        radioButton.setButtonTintList(new ColorStateList(states, colors));

        // A blank selectedAppId unchecks every row; otherwise only the app whose id equals it is
        // checked.
        if (CheckoutUtil.isBlank(selectedAppId) || !selectedAppId.equals(((CFUPIApp) items.get(position)).getAppId())) {
            radioButton.setChecked(false);
        } else {
            radioButton.setChecked(true);
        }

        appNameView.setText(((CFUPIApp) items.get(position)).getDisplayName());

        String base64 = ((CFUPIApp) items.get(position)).getBase64Icon();
        // The icon string is decoded without line wrapping; Base64.decode throws
        // IllegalArgumentException on invalid input, and decodeByteArray returns null for bytes
        // that are not an image, which leaves the view without a bitmap.
        byte[] decoded = Base64.decode(base64, Base64.NO_WRAP);
        Bitmap bitmap = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
        appImgView.setImageBitmap(bitmap);

        // A new listener is set on every bind, so it carries the current position and this row's
        // radio button.
        container.setOnClickListener(new ItemClickListener(this, radioButton, position, 1));
    }

    @Override
    public final RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.cf_dialog_item_upi_app, null);
        return new UpiAppViewHolder(view);
    }

    @Override
    public final void onViewRecycled(RecyclerViewHolder holder) {
    }
}
