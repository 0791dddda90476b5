/*
 * Handles a tap on a UPI app tile. A real app is marked chosen: the other tiles are cleared, the
 * tapped card gets the theme color, and the pay button is tagged and enabled. The "More" tile
 * instead opens the sheet of every app.
 */
package app.emi;

import android.graphics.Color;
import android.view.View;

import app.checkout.paymentmodes.PaymentModeTag;
import app.checkout.paymentmodes.UpiPaymentModeView;

import com.cashfree.pg.core.api.state.PaymentMode;
import com.cashfree.pg.core.api.utils.CFUPIApp;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;

/**
 * A UPI app tile in the UPI section: picks the app for the pay button, or, on the "More" tile,
 * opens the sheet of all apps.
 */
public final class UpiAppClickListener implements View.OnClickListener {
    public final UpiPaymentModeView upiView;
    public final CFUPIApp app;
    public final ArrayList<CFUPIApp> allApps;
    public final int kind;

    public UpiAppClickListener(UpiPaymentModeView upiView, CFUPIApp app, ArrayList<CFUPIApp> allApps, int kind) {
        this.upiView = upiView;
        this.app = app;
        this.allApps = allApps;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if ("More".equals(app.getAppId())) {
            ArrayList<CFUPIApp> apps = new ArrayList<>(allApps);
            // A copy is made so the held list keeps its "More" entry. Removing that entry from the
            // copy leaves only real apps in the sheet.
            apps.remove(app);
            upiView.activity.showUpiDialog(apps);
            return;
        }
        // The other tiles are cleared before this card is stroked, so only one tile shows the
        // highlight.
        upiView.clearSelection(app.getAppId());
        ((MaterialCardView) view).setStrokeColor(Color.parseColor(upiView.activity.theme.getNavigationBarBackgroundColor()));
        // The tag is set before the button is enabled. On this path the button is never enabled
        // without a UPI_INTENT tag carrying the app's id, icon and display name.
        upiView.upiButton.setTag(new PaymentModeTag(PaymentMode.UPI_INTENT, app.getAppId(), app.getBase64Icon(), app.getDisplayName()));
        upiView.upiButton.setEnabled(true);
    }
}
