package grid;

import androidx.gridlayout.widget.GridLayout;

/**
 * A tile's place in a payment-mode grid.
 */
public final class GridItemParams extends GridLayout.LayoutParams {
    /**
     * Gives the tile the same margin on every side as on top.
     */
    public void applyDefaults() {
        setMargins(topMargin, topMargin, topMargin, topMargin);
    }
}
