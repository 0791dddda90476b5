/*
 * Adds a lifecycle observer to the activity. On ON_CREATE, on Android 13 (API 33) or later, it
 * registers a default-priority back-invoked callback that calls the given dispatcher's
 * onBackPressed.
 */
package navigation;

import android.os.Build;
import android.window.OnBackInvokedDispatcher;

import androidx.activity.OnBackPressedDispatcher;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

/**
 * Sends the platform's back gesture (API 33+) to the activity's back dispatcher once it is created.
 */
public final class BackInvokerHelper {
    private BackInvokerHelper() {
    }

    public static void addObserverForBackInvoker(FragmentActivity activity, OnBackPressedDispatcher dispatcher) {
        activity.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            // getOnBackInvokedDispatcher exists only from API 33, so the version check keeps older
            // devices from calling it. Every other lifecycle event does nothing.
            if (event == Lifecycle.Event.ON_CREATE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.getOnBackInvokedDispatcher().registerOnBackInvokedCallback(
                        OnBackInvokedDispatcher.PRIORITY_DEFAULT, dispatcher::onBackPressed);
            }
        });
    }
}
