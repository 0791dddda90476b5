/*
 * Handles taps on rows of two selection lists: mode 0 serves quick payment option rows from
 * PaymentModeAdapter, and any other mode serves UPI app rows from UpiAppAdapter. Each branch
 * checks the tapped radio button and records which item was picked. It then builds a payload for
 * that item, stores it as the tag on the owning dialog's selectedView, and enables that view. In
 * mode 0 the payload is a PaymentInitiationData, which PaymentModeButtonListener later casts and
 * reads on confirm.
 */
package app.payment.ui;

import android.view.View;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.cashfree.pg.core.api.state.PaymentMode;
import com.cashfree.pg.core.api.ui.PaymentInitiationData;
import com.cashfree.pg.core.api.utils.CFUPIApp;

import common.ActivityRef;
import app.checkout.paymentmodes.PaymentModeTag;
import app.paymentoptions.PaymentOptionItem;

import java.util.Iterator;

import recycler.RecyclerAdapter;

public final class ItemClickListener implements View.OnClickListener {
    public final RecyclerAdapter holder;
    public final Object target;
    public final int position;
    /**
     * Chooses the branch in onClick, and holder and target are cast according to it, so pairing a
     * mode with the wrong adapter or target type throws ClassCastException.
     */
    public final int mode;

    public ItemClickListener(RecyclerAdapter holder, Object target, int position, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.target = target;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                PaymentModeAdapter adapter = (PaymentModeAdapter) this.holder;
                PaymentModeHolder holder = (PaymentModeHolder) this.target;
                holder.radio.setChecked(true);
                // Radio exclusivity is done by hand: every holder the adapter has bound is
                // unchecked except the tapped one, which is matched by reference.
                Iterator it = adapter.selectedHolders.iterator();
                while (it.hasNext()) {
                    PaymentModeHolder h = (PaymentModeHolder) it.next();
                    if (h != holder) {
                        h.radio.setChecked(false);
                    }
                }
                // The item is looked up by the position captured when the row was bound, not by
                // the holder's current position.
                PaymentOptionItem item = (PaymentOptionItem) adapter.items.get(this.position);
                ActivityRef dialogCallback = adapter.callback;
                PaymentInitiationData paymentInitiationData = new PaymentInitiationData(item.paymentMode);
                paymentInitiationData.setName(item.name);
                paymentInitiationData.setCode(item.code);
                paymentInitiationData.setPhoneNo(item.phoneNo);
                paymentInitiationData.setId(item.id);
                // The callback target must be a PaymentModeDialog. The tag set here is what
                // PaymentModeButtonListener reads on confirm.
                PaymentModeDialog paymentModeDialog = (PaymentModeDialog) dialogCallback.target;
                paymentModeDialog.selectedView.setTag(paymentInitiationData);
                paymentModeDialog.selectedView.setEnabled(true);
                return;
            default:
                UpiAppAdapter upiAppAdapter = (UpiAppAdapter) this.holder;
                ((AppCompatRadioButton) this.target).setChecked(true);
                int index = this.position;
                // The chosen app id is kept on the adapter, and all rows are refreshed so each can
                // compare itself against the new selection.
                upiAppAdapter.selectedAppId = ((CFUPIApp) upiAppAdapter.items.get(index)).getAppId();
                upiAppAdapter.notifyDataSetChanged();
                // Looked up again by the same position, so this is the item whose id was just
                // stored.
                CFUPIApp selectedApp = (CFUPIApp) upiAppAdapter.items.get(this.position);
                ActivityRef upiCallback = upiAppAdapter.callback;
                // The UPI branch hands over a PaymentModeTag fixed to UPI_INTENT, carrying the
                // app's id, base64 icon and display name rather than a PaymentInitiationData.
                PaymentModeTag paymentModeTag = new PaymentModeTag(PaymentMode.UPI_INTENT, selectedApp.getAppId(), selectedApp.getBase64Icon(), selectedApp.getDisplayName());
                UpiDialog upiDialog = (UpiDialog) upiCallback.target;
                upiDialog.selectedView.setTag(paymentModeTag);
                upiDialog.selectedView.setEnabled(true);
        }
    }
}
