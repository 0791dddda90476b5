package insetsviews;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A container kept clear of the window insets at its sides and bottom by padding.
 */
public class InsetsPaddingView extends FrameLayout {
    public int insetBottom;
    public int insetLeft;
    public int insetRight;

    public InsetsPaddingView(Context context) {
        super(context);
    }

    public void applyInsets() {
        setPadding(insetLeft, getPaddingTop(), insetRight, insetBottom);
    }
}
