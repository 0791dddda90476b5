package appcompat;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * The window decor state the insets role reads: the action mode bar, the sub-decor that holds it
 * and the status guard laid under the status bar.
 */
public class CompatDelegate {
    public final Context context;
    public final ViewGroup subDecor;
    public View actionModeView;
    public boolean overlayActionMode;
    public View statusGuard;
    public Rect insetsRect;
    public Rect localInsetsRect;

    public CompatDelegate(Context context, ViewGroup subDecor) {
        this.context = context;
        this.subDecor = subDecor;
    }
}
