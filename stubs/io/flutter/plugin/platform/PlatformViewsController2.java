// Stands for Flutter's PlatformViewsController2: the platform views by id and the views waiting
// to be shown by id.
package io.flutter.plugin.platform;

import android.util.SparseArray;

public class PlatformViewsController2 {
    public final SparseArray<Object> platformViews = new SparseArray<>();
    public final SparseArray<Object> pendingViews = new SparseArray<>();
}
