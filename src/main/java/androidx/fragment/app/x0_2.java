package androidx.fragment.app;

import java.util.ArrayDeque;
import java.util.HashMap;

/**
 * The fragment manager's launched-fragment queue (E, oldest first) and its fragments by who (c).
 */
public class x0_2 {
    public final ArrayDeque<t0_2> E = new ArrayDeque<>();
    public final Store c = new Store();

    public static class Store extends HashMap<String, Fragment> {
        public Fragment i(String who) {
            return get(who);
        }
    }
}
