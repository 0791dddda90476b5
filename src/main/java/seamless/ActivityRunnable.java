package seamless;

import com.cashfree.pg.ui.hidden.seamless.CFDropSeamlessActivity;

/**
 * kind 0 shows the seamless screen's loader, any other kind hides it.
 */
public final class ActivityRunnable implements Runnable {
    public final CFDropSeamlessActivity activity;
    public final int kind;

    public ActivityRunnable(CFDropSeamlessActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        activity.showLoader(kind == 0);
    }
}
