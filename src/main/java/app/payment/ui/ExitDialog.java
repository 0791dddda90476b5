/*
 * Shows a themed exit confirmation dialog with a title, a message and yes/no buttons whose taps go
 * to an ExitClickListener with action 1 for yes and 0 for no. The PaymentCallback and theme passed
 * in are kept on the dialog.
 */
package app.payment.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.widget.AppCompatTextView;

import callbacks.PaymentCallback;

import com.cashfree.pg.core.api.CFTheme;
import com.google.android.material.button.MaterialButton;
import com.restocare.user.R;

import androidx.appcompat.app.AppCompatDialog;

public final class ExitDialog extends AppCompatDialog {
    public final PaymentCallback callback;
    public AppCompatTextView titleView;
    public MaterialButton yesButton;
    public AppCompatTextView messageView;
    public final CFTheme theme;
    public MaterialButton noButton;

    public ExitDialog(Context context, CFTheme theme, PaymentCallback callback) {
        super(context, 0);
        this.callback = callback;
        this.theme = theme;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must provide btn_no, btn_yes, tv_title and tv_message, since the colours
        // below are applied to them directly.
        setContentView(R.layout.cf_dialog_exit);

        noButton = findViewById(R.id.btn_no);
        yesButton = findViewById(R.id.btn_yes);
        titleView = findViewById(R.id.tv_title);
        messageView = findViewById(R.id.tv_message);

        // Color.parseColor throws IllegalArgumentException if the theme's text colour string
        // cannot be parsed, so the theme must supply a valid colour.
        int primaryColor = Color.parseColor(theme.getPrimaryTextColor());
        int[] colors = new int[]{primaryColor, Color.GRAY};
        // States are matched in order: enabled buttons use the primary text colour, and the
        // negated state makes disabled ones gray.
        int[][] states = new int[][]{{android.R.attr.state_enabled}, {-android.R.attr.state_enabled}};
        ColorStateList colorStateList = new ColorStateList(states, colors);

        yesButton.setTextColor(colorStateList);
        noButton.setTextColor(colorStateList);
        titleView.setTextColor(primaryColor);
        messageView.setTextColor(primaryColor);
        if (noButton != null) {
            noButton.setOnClickListener(new ExitClickListener(this, 0));
        }

        if (yesButton != null) {
            yesButton.setOnClickListener(new ExitClickListener(this, 1));
        }
    }
}
