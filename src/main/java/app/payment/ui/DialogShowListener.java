/*
 * Runs once a dialog is on screen. For kind 0 it fills the UPI apps sheet and sets up its pay
 * button. For any other kind it expands a BottomSheetDialog to full height.
 */
package app.payment.ui;

import android.content.DialogInterface;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.restocare.user.R;

import common.ActivityRef;
import util.CheckoutUtil;

/**
 * kind 0 binds the UPI apps sheet when it shows; any other kind opens the sheet fully.
 */
public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final Object dialog;
    public final int kind;

    public DialogShowListener(Object dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        if (kind == 0) {
            UpiDialog upiDialog = (UpiDialog) dialog;
            // The dialog's items are added to a fresh adapter each time the sheet shows, so every
            // show binds the current list.
            UpiAppAdapter adapter = new UpiAppAdapter(upiDialog.theme, new ActivityRef(upiDialog, 0));
            adapter.items.addAll(upiDialog.items);
            ((RecyclerView) upiDialog.findViewById(R.id.rv_upi_apps)).setAdapter(adapter);
            MaterialButton payButton = upiDialog.findViewById(R.id.btn_pay);
            CheckoutUtil.stylePayButton(payButton, upiDialog.orderDetails, upiDialog.theme);
            // The button starts disabled and is tied to DialogClickListener kind 2, so paying
            // needs an app choice first.
            payButton.setEnabled(false);
            payButton.setOnClickListener(new DialogClickListener(upiDialog, 2));
            // The pay button starts as the dialog's selected view.
            upiDialog.selectedView = payButton;
            return;
        }
        // design_bottom_sheet is the material sheet's container. Its behavior is set to
        // STATE_EXPANDED so the sheet opens fully, not at peek height.
        FrameLayout sheet = ((BottomSheetDialog) dialog).findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior.from(sheet).setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
