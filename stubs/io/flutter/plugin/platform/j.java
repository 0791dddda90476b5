// Stands for Flutter's PlatformViewsController2: the platform views by id (n) and the views waiting
// to be shown by id (t).
package io.flutter.plugin.platform;

import android.util.SparseArray;

public class j {
    public final SparseArray<Object> n = new SparseArray<>();
    public final SparseArray<Object> t = new SparseArray<>();
}
