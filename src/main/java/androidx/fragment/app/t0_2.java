package androidx.fragment.app;

/**
 * A fragment that started an IntentSender for a result: its who (a) and request code (b).
 */
public class t0_2 {
    public final String a;
    public final int b;

    public t0_2(String who, int requestCode) {
        a = who;
        b = requestCode;
    }
}
