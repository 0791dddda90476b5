package viewsupport;

import java.util.WeakHashMap;

/**
 * Views the checkout has styled, held weakly.
 */
public final class ViewRegistry {
    public static final WeakHashMap viewMap = new WeakHashMap();

    private ViewRegistry() {
    }
}
