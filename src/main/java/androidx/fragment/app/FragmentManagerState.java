package androidx.fragment.app;

import java.util.ArrayDeque;
import java.util.HashMap;

/**
 * The fragment manager's launched-fragment queue (oldest first) and its fragments by who.
 */
public class FragmentManagerState {
    public final ArrayDeque<LaunchedFragmentInfo> launchedFragments = new ArrayDeque<>();
    public final FragmentStore fragmentStore = new FragmentStore();

    public static class FragmentStore extends HashMap<String, Fragment> {
        public Fragment findFragmentByWho(String who) {
            return get(who);
        }
    }
}
