/*
 * Binds the quick payment options from a QuickPaymentOptions to rows that show a masked phone
 * number or UPI address, a type label and an icon. Each row is wired to an ItemClickListener in
 * mode 0. Every bound holder is collected in selectedHolders so that a click can uncheck the
 * others. When selectFirst is set, binding position 0 checks its radio and stores that item's
 * PaymentInitiationData on the PaymentModeDialog's selectedView, enabling it without a tap. Both
 * that path and the click path cast callback.target to PaymentModeDialog.
 */
package app.payment.ui;

import android.content.res.ColorStateList;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cashfree.pg.core.R;
import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.api.state.PaymentMode;
import com.cashfree.pg.core.api.ui.PaymentInitiationData;
import com.cashfree.pg.core.api.view.CFNetworkImageView;

import common.ActivityRef;
import app.paymentoptions.PaymentOptionItem;
import app.quickpay.QuickPaymentOptions;
import recycler.RecyclerAdapter;
import recycler.RecyclerViewHolder;
import util.CheckoutUtil;

import java.util.HashSet;
import java.util.List;

public final class PaymentModeAdapter extends RecyclerAdapter {
    public final ActivityRef callback;
    public final CFTheme theme;
    public final List items;
    /**
     * Holders are added on each bind and never removed, since onViewRecycled does nothing; the
     * HashSet keeps a rebound holder from being added twice.
     */
    public final HashSet selectedHolders = new HashSet<>();
    /**
     * Only read during binding, so it must be set before position 0 is bound to take effect.
     */
    public boolean selectFirst = false;

    public PaymentModeAdapter(CFTheme theme, QuickPaymentOptions items, ActivityRef callback) {
        this.theme = theme;
        this.items = items.options;
        this.callback = callback;
    }

    @Override
    public final RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout params declared on the item's root in XML are
        // not applied.
        return new PaymentModeHolder(LayoutInflater.from(parent.getContext()).inflate(com.restocare.user.R.layout.cf_dialog_item_quick_payment_mode, null), this.theme);
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerViewHolder baseHolder, int position) {
        PaymentModeHolder holder = (PaymentModeHolder) baseHolder;
        List list = this.items;
        PaymentOptionItem item = (PaymentOptionItem) list.get(position);
        CFNetworkImageView iconView = holder.icon;
        TextView nameText = holder.nameText;
        TextView typeText = holder.typeText;
        TextView detailText = holder.detailText;
        String phoneNo = item.phoneNo;
        if (!CheckoutUtil.isBlank(item.phoneNo)) {
            // Keeps characters 0–1 and 7–9 and replaces 2–6 with five X's, so "9876543210" becomes
            // "98XXXXX210"; a number shorter than 10 characters throws
            // StringIndexOutOfBoundsException.
            String text = phoneNo.substring(0, 2) + "XXXXX" + phoneNo.substring(7, 10);
            detailText.setText(text);
            detailText.setVisibility(View.VISIBLE);
        } else if (item.paymentMode == PaymentMode.UPI_COLLECT) {
            String vpa = item.id;
            // A local part longer than 11 characters is shortened to its first 4 and last 4 around
            // "...", so "abcdefghijklm@bank" shows as "abcd...jklm@bank". Only the first segment
            // after an '@' is kept.
            String[] splitText = vpa.split("@");
            // The split result is empty only when the id consists solely of '@' characters, in
            // which case the id is shown unchanged.
            if (splitText.length != 0) {
                if (splitText[0].length() > 11) {
                    vpa = splitText[0].substring(0, 4) + "..." + splitText[0].substring(splitText[0].length() - 4);
                } else {
                    vpa = "" + splitText[0];
                }
                if (splitText.length > 1) {
                    vpa = vpa + "@" + splitText[1];
                }
            }
            detailText.setText(vpa);
            detailText.setVisibility(View.VISIBLE);
        } else {
            detailText.setVisibility(View.GONE);
        }
        // UPI_COLLECT rows use the mode label as the main name and hide the type line; other modes
        // show the item name with the label beneath it.
        if (item.paymentMode == PaymentMode.UPI_COLLECT) {
            typeText.setVisibility(View.GONE);
            nameText.setText(holder.labelFor(item.paymentMode));
        } else {
            typeText.setVisibility(View.VISIBLE);
            typeText.setText(holder.labelFor(item.paymentMode));
            nameText.setText(item.name);
        }
        if (item.paymentMode == PaymentMode.UPI_INTENT) {
            String base64Icon = item.iconBase64;
            // A null icon leaves the image view untouched, so a reused row can keep the icon from
            // its previous item.
            if (base64Icon != null) {
                // Invalid Base64 throws IllegalArgumentException, and
                // undecodable image bytes give a null bitmap.
                byte[] decode = Base64.decode(base64Icon, Base64.NO_WRAP);
                iconView.setImageBitmap(BitmapFactory.decodeByteArray(decode, 0, decode.length));
            }
        } else {
            String iconUrl = item.iconUrl;
            // UPI_COLLECT and any mode not listed below fall back to the UPI icon.
            int iconRes = R.drawable.cf_ic_upi;
            switch (item.paymentMode) {
                case PAY_LATER:
                    iconRes = R.drawable.cf_ic_pay_later;
                    break;
                case WALLET:
                    iconRes = R.drawable.cf_ic_wallet;
                    break;
                case NET_BANKING:
                    iconRes = R.drawable.cf_ic_bank_placeholder;
                    break;
                case UPI_COLLECT:
                    iconRes = R.drawable.cf_ic_upi;
                    break;
            }
            Drawable placeholder = holder.itemView.getResources().getDrawable(iconRes, null);
            if (placeholder != null) {
                // The placeholder is tinted with the theme's navigation bar colour; an unparsable
                // colour string makes parseColor throw.
                placeholder.setTintList(ColorStateList.valueOf(Color.parseColor(holder.theme.getNavigationBarBackgroundColor())));
            }
            iconView.loadUrl(iconUrl, placeholder);
        }
        // This runs each time position 0 is bound, not just once, so a rebind re-checks the first
        // row and rewrites the dialog tag.
        if (this.selectFirst && position == 0) {
            holder.radio.setChecked(true);
            PaymentOptionItem firstItem = (PaymentOptionItem) list.get(0);
            ActivityRef callback = this.callback;
            PaymentInitiationData paymentInitiationData = new PaymentInitiationData(firstItem.paymentMode);
            paymentInitiationData.setName(firstItem.name);
            paymentInitiationData.setCode(firstItem.code);
            paymentInitiationData.setPhoneNo(firstItem.phoneNo);
            paymentInitiationData.setId(firstItem.id);
            PaymentModeDialog paymentModeDialog = (PaymentModeDialog) callback.target;
            paymentModeDialog.selectedView.setTag(paymentInitiationData);
            paymentModeDialog.selectedView.setEnabled(true);
        }
        // The listener captures this bind's position and holder, and the next line registers the
        // holder for the uncheck loop.
        holder.container.setOnClickListener(new ItemClickListener(this, holder, position, 0));
        this.selectedHolders.add(holder);
    }

    @Override
    public final void onViewRecycled(RecyclerViewHolder baseHolder) {
    }
}
