/*
 * Builds and wires the UPI payment section of the native checkout. It inflates the layout into the
 * container, tints the widgets from the CFTheme, and attaches click, text, focus, editor and
 * checked-change listeners. Installed UPI apps are reordered so that ids listed in the
 * cf_upi_priority_apps resource come first, and may gain a "More" tile. The list is then handed
 * with this view to a TaskRunnable on the UI thread. The expanded flag is shared with
 * UpiPaymentClickListener, which toggles the body. clearSelection resets app card highlights and
 * the VPA field.
 */
package app.checkout.paymentmodes;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.ArrowAnimator;
import androidx.gridlayout.widget.GridLayout;

import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.api.state.PaymentMode;
import com.cashfree.pg.core.api.utils.CFUPIApp;
import com.cashfree.pg.core.api.utils.CFUPIUtil;
import com.cashfree.pg.core.api.utils.ThreadUtil;
import com.cashfree.pg.core.hidden.network.response.models.config.OrderDetails;
import com.cashfree.pg.ui.hidden.checkout.CashfreeNativeCheckoutActivity;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.restocare.user.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import paymentview.PaymentModeView;
import androidx.core.view.ViewCompat;
import app.dispatch.TaskRunnable;
import app.payment.ui.BottomSheetFocusListener;
import app.payment.ui.InputTextWatcher;
import util.CheckoutUtil;

public final class UpiPaymentModeView extends PaymentModeView {

    public final View rootView;
    public final OrderDetails orderDetails;
    public final MaterialCardView collectCard;
    public final ConstraintLayout collectHeader;
    public final ArrowAnimator collectArrow;
    public final ConstraintLayout collectBody;

    public final LayoutInflater inflater;

    public final LinearLayoutCompat upiBody;
    public final TextInputEditText vpaInput;
    public final TextInputLayout vpaLayout;
    public final GridLayout upiAppsGrid;
    public final ArrowAnimator upiArrow;
    public final MaterialButton upiButton;
    public boolean showUpiInput = true;
    /**
     * Open state of the UPI body. isExpanded reads it, and both expand() and the mode-0
     * UpiPaymentClickListener write it.
     */
    public boolean expanded = false;

    /**
     * Cards walked by clearSelection. Each card's tag is cast to String and compared, so every tag
     * here must be a non-null String.
     */
    public final ArrayList<MaterialCardView> cardViews = new ArrayList<>();
    /**
     * A single mode-0 listener is shared by the pay button and the QR card. The collect header
     * gets its own mode-1 instance at the end of the constructor.
     */
    public final UpiClickListener modeClickListener = new UpiClickListener(this, 0);
    public final CashfreeNativeCheckoutActivity activity;

    public UpiPaymentModeView(
            final ViewGroup container,
            final OrderDetails orderDetails,
            final boolean showCollect,
            final boolean showQR,
            final CFTheme cfTheme,
            final ArrayList<CFUPIApp> upiApps,
            CashfreeNativeCheckoutActivity activity
    ) {
        // Passing the container as root attaches the layout to it, and inflate then returns the
        // container itself. All later findViewById calls therefore search the whole container.
        rootView = LayoutInflater.from(container.getContext()).inflate(R.layout.cf_item_payment_mode_upi, container);
        this.activity = activity;
        this.orderDetails = orderDetails;
        inflater = LayoutInflater.from(rootView.getContext());
        vpaInput = rootView.findViewById(R.id.tie_upi_vpa);
        LinearLayoutCompat viewUpiIcon = rootView.findViewById(R.id.view_upi_ic);
        AppCompatImageView ivUpiIcon = rootView.findViewById(R.id.iv_upi_ic);
        collectCard = rootView.findViewById(R.id.upi_collect_card);
        collectHeader = rootView.findViewById(R.id.collect_upi_header);
        AppCompatTextView collectTitle = rootView.findViewById(R.id.collect_upi_header_text);
        AppCompatImageView iv_upi_arrow_collect = rootView.findViewById(R.id.iv_upi_arrow_collect);
        collectArrow = new ArrowAnimator(iv_upi_arrow_collect, cfTheme);
        collectBody = rootView.findViewById(R.id.collect_upi_body);
        vpaLayout = rootView.findViewById(R.id.til_upi_vpa);
        RelativeLayout rl_upi_payment_mode = rootView.findViewById(R.id.rl_upi_payment_mode);
        upiBody = rootView.findViewById(R.id.ll_upi_body);
        upiAppsGrid = rootView.findViewById(R.id.gl_cf_upi_apps);
        AppCompatImageView iv_upi_arrow = rootView.findViewById(R.id.iv_upi_arrow);
        upiArrow = new ArrowAnimator(iv_upi_arrow, cfTheme);
        TextView tv_or = rootView.findViewById(R.id.tv_or);
        TextView tv_upi = rootView.findViewById(R.id.tv_upi);
        upiButton = rootView.findViewById(R.id.btn_upi);

        final UpiClickListener onClickListener = modeClickListener;

        ImageView qrIcon = rootView.findViewById(R.id.iv_qr);
        TextView qrText = rootView.findViewById(R.id.tv_qr);
        // The collect card appears only when showCollect is set. The "or" divider also needs at
        // least one app tile to stand between.
        if (showCollect) {
            collectCard.setVisibility(View.VISIBLE);
            if (!upiApps.isEmpty()) tv_or.setVisibility(View.VISIBLE);
        }

        CompoundButton saveUpi = rootView.findViewById(R.id.cb_upi_save);

        CheckoutUtil.stylePayButton(upiButton, orderDetails, cfTheme);
        // color[0] is the theme's navigation bar colour, used for enabled states and icon tints.
        // color[1] is gray for disabled states, in the same order as the state arrays below.
        int[] color = new int[2];
        color[0] = Color.parseColor(cfTheme.getNavigationBarBackgroundColor());
        color[1] = Color.GRAY;

        final int primaryTextColor = Color.parseColor(cfTheme.getPrimaryTextColor());
        // Primary text colour while enabled and white while disabled. Only the QR label uses it.
        final ColorStateList upiTextColorState = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_enabled},
                        new int[]{-android.R.attr.state_enabled}
                }, new int[]{
                primaryTextColor,
                Color.WHITE
        }
        );

        ViewCompat.setBackgroundTintList(viewUpiIcon, ColorStateList.valueOf(color[0]));
        ivUpiIcon.setSupportImageTintList(ColorStateList.valueOf(color[0]));

        final ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_enabled},
                        new int[]{-android.R.attr.state_enabled}
                }, color
        );


        vpaLayout.setBoxStrokeColor(color[0]);
        vpaLayout.setHintTextColor(colorStateList);


        saveUpi.setButtonTintList(colorStateList);


        tv_upi.setTextColor(primaryTextColor);

        // findViewById returns null when no view has that id, so the QR icon and label are tinted
        // only if they were found.
        if (qrIcon != null)
            qrIcon.setImageTintList(ColorStateList.valueOf(color[0]));
        if (qrText != null)
            qrText.setTextColor(upiTextColorState);

        collectTitle.setTextColor(primaryTextColor);
        tv_or.setTextColor(primaryTextColor);

        // setAutofillHints exists only from API 26 (Android O), so older devices skip the autofill
        // hint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vpaInput.setAutofillHints("upiVirtualPaymentAddress");
        }

        vpaInput.addTextChangedListener(new InputTextWatcher(this, 2));
        vpaInput.setOnEditorActionListener(new UpiEditorActionListener(this));
        vpaInput.setTag("vpa");
        // The body starts hidden, matching expanded = false.
        upiBody.setVisibility(View.GONE);
        // A 3 by 2 grid has six cells, which matches the six-app threshold used for the "More"
        // tile below.
        upiAppsGrid.setColumnCount(3);
        upiAppsGrid.setRowCount(2);

        MaterialCardView mcvQr = rootView.findViewById(R.id.mcv_qr);
        if (showQR && mcvQr != null) {
            mcvQr.setVisibility(View.VISIBLE);
            // The tag records QR_CODE as this card's payment mode, with the three other fields
            // left null.
            mcvQr.setTag(new PaymentModeTag(PaymentMode.QR_CODE, null, null, null));
            mcvQr.setOnClickListener(onClickListener);
        }


        saveUpi.setOnCheckedChangeListener(new CheckedChangeListener(this, 2));

        // The box is checked after its listener is attached, so the listener sees the change if
        // the layout starts it unchecked.
        saveUpi.setChecked(true);

        upiButton.setOnClickListener(onClickListener);


        // The header row toggles the body through a mode-0 UpiPaymentClickListener, with the
        // activity as payload so it can collapse other sections and hide the keyboard.
        rl_upi_payment_mode.setOnClickListener(new UpiPaymentClickListener(0, this, activity));

        vpaInput.setOnFocusChangeListener(new BottomSheetFocusListener(this, 1));

        final List<String> priorityList = Arrays.asList(
                rootView.getResources().getStringArray(R.array.cf_upi_priority_apps)
        );

        // Keyed by app id, so if two apps share an id only the later one is kept.
        final Map<String, CFUPIApp> upiAppMap = new HashMap<>();
        for (int i = 0; i < upiApps.size(); i++) {
            final CFUPIApp cfupiApp = upiApps.get(i);
            upiAppMap.put(cfupiApp.getAppId(), cfupiApp);
        }
        // Priority apps first, then the remaining installed apps
        final ArrayList<CFUPIApp> filteredApps = new ArrayList<>();
        // Each match is removed from the map so it cannot be added twice. Example: priority [A, B,
        // C] and installed {C, D, A} give A, C, then D. The leftover apps follow in HashMap
        // iteration order, not input order.
        for (int i = 0; i < priorityList.size(); i++) {
            final String key = priorityList.get(i);
            if (upiAppMap.containsKey(key)) {
                filteredApps.add(upiAppMap.get(key));
                upiAppMap.remove(key);
            }
        }
        for (Map.Entry<String, CFUPIApp> entry : upiAppMap.entrySet()) {
            filteredApps.add(entry.getValue());
        }
        if (!filteredApps.isEmpty()) {
            // More than six apps: a "More" tile takes the sixth slot of the grid
            if (filteredApps.size() > 6) {
                final Context context = rootView.getContext();
                // Without a context no drawable can be loaded, so the "More" tile is skipped and
                // all apps stay in the list.
                if (context != null) {
                    final Resources resources = context.getResources();
                    final Resources.Theme theme = context.getTheme();
                    final Drawable moreDrawable = resources.getDrawable(R.drawable.show_more, theme);
                    String appIcon = "";
                    // Any exception while encoding the drawable is swallowed, and the tile keeps
                    // appIcon as it was initialised.
                    try {
                        appIcon = new String(CFUPIUtil.encodeIcon(moreDrawable));
                    } catch (Exception ignored) {
                    }
                    filteredApps.add(5, new CFUPIApp("More", appIcon, "More"));
                }
            }
        }
        // This is posted even when the list is empty, with this view and the ordered apps as
        // arguments.
        ThreadUtil.runOnUIThread(new TaskRunnable(16, this, filteredApps));
        collectHeader.setOnClickListener(new UpiClickListener(this, 1));
    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void expand() {
        // Same steps as opening through the mode-0 click listener, but without clearing the
        // selection or hiding the collect body.
        expanded = true;
        upiBody.setVisibility(View.VISIBLE);
        activity.collapseOtherSections(PaymentMode.UPI_INTENT);
        upiArrow.open();
    }


    /**
     * Removes the stroke from each card whose tag differs from the given tag. When the tag is
     * anything but "vpa", it also empties and unfocuses the address field. clearSelection("")
     * clears every card with a non-empty tag as well as the VPA text. clearSelection("vpa") leaves
     * the typed address in place.
     */
    public void clearSelection(String tag) {
        for (MaterialCardView cardView : cardViews) {
            if (!((String) cardView.getTag()).equals(tag)) {
                cardView.setStrokeColor(cardView.getContext().getColor(android.R.color.transparent));
            }
        }
        if (!"vpa".equals(tag)) {
            vpaInput.setText("");
            vpaInput.clearFocus();
        }
    }
}
