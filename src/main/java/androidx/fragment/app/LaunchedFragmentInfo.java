package androidx.fragment.app;

/**
 * A fragment that started an IntentSender for a result: its who and request code.
 */
public class LaunchedFragmentInfo {
    public final String who;
    public final int requestCode;

    public LaunchedFragmentInfo(String who, int requestCode) {
        this.who = who;
        this.requestCode = requestCode;
    }
}
