package androidx.fragment.app;

import android.content.res.ColorStateList;
import android.graphics.Color;

import androidx.appcompat.widget.AppCompatImageView;

import com.cashfree.pg.core.api.CFTheme;

/**
 * A payment-mode section's arrow: open() turns it open, close() turns it back, as EmiBankViewHolder does.
 */
public class ArrowAnimator {
    public final AppCompatImageView arrow;

    public ArrowAnimator(AppCompatImageView arrow, CFTheme theme) {
        this.arrow = arrow;
        arrow.setImageTintList(ColorStateList.valueOf(Color.parseColor(theme.getNavigationBarBackgroundColor())));
    }

    public void open() {
        arrow.animate().setDuration(200L).rotation(180.0f);
    }

    public void close() {
        arrow.animate().setDuration(200L).rotation(0.0f);
    }
}
