package androidx.fragment.app;

import android.content.res.ColorStateList;
import android.graphics.Color;

import androidx.appcompat.widget.AppCompatImageView;

import com.cashfree.pg.core.api.CFTheme;

/**
 * A payment-mode section's arrow: L() turns it open, n() turns it back, as EmiBankViewHolder does.
 */
public class m0_2 {
    public final AppCompatImageView arrow;

    public m0_2(AppCompatImageView arrow, CFTheme theme) {
        this.arrow = arrow;
        arrow.setImageTintList(ColorStateList.valueOf(Color.parseColor(theme.getNavigationBarBackgroundColor())));
    }

    public void L() {
        arrow.animate().setDuration(200L).rotation(180.0f);
    }

    public void n() {
        arrow.animate().setDuration(200L).rotation(0.0f);
    }
}
