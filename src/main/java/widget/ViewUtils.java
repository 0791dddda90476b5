/*
 * Looks up the method once, when the class is initialized, and makes it accessible for reflective
 * calls. A failed lookup is logged at debug level and leaves the field null, so callers must check
 * for null before invoking it.
 */
package widget;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import java.lang.reflect.Method;

/**
 * View's hidden computeFitSystemWindows(Rect, Rect), or null where the platform lacks it.
 */
public final class ViewUtils {
    public static final Method computeFitSystemWindows = find();

    private ViewUtils() {
    }

    private static Method find() {
        try {
            Method method = View.class.getDeclaredMethod("computeFitSystemWindows", Rect.class, Rect.class);
            method.setAccessible(true);
            return method;
        } catch (ReflectiveOperationException | RuntimeException e) {
            Log.d("ViewUtils", "Could not find method computeFitSystemWindows", e);
            return null;
        }
    }
}
