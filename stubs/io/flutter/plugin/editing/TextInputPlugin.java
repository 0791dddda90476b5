// Stands for Flutter's TextInputPlugin: the view, its input method manager, the input target,
// configuration, editable, restart pending, client rect, last state from the framework and input
// connection lock.
package io.flutter.plugin.editing;

import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import input.InputTarget;
import textinput.EditState;
import textinput.InputConfiguration;

public class TextInputPlugin {
    public final View view;
    public final InputMethodManager inputMethodManager;
    public InputTarget inputTarget = new InputTarget(1, 0);
    public InputConfiguration configuration;
    public ListenableEditingState editable;
    public boolean restartInputPending;
    public Rect lastClientRect;
    public EditState lastKnownFrameworkState;
    public boolean inputConnectionLocked;

    public TextInputPlugin(View view) {
        this.view = view;
        inputMethodManager = view.getContext().getSystemService(InputMethodManager.class);
        editable = new ListenableEditingState(null, view);
    }

    /** Tells autofill the old client left; autofill is not stood in. */
    public void notifyViewExited() {
    }

    /** Takes the new client's autofill settings; autofill is not stood in. */
    public void updateAutofillConfigurationIfNeeded(InputConfiguration configuration) {
    }
}
