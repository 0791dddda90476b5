// Stands for Flutter's TextInputPlugin: the view (a), its input method manager (b), the input
// target (e), configuration (f), editable (h), restart pending (i), client rect (m), last state
// from the framework (o) and input connection lock (p).
package io.flutter.plugin.editing;

import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import input.InputTarget;
import textinput.EditState;
import textinput.InputConfiguration;

public class k_2 {
    public final View a;
    public final InputMethodManager b;
    public InputTarget e = new InputTarget(1, 0);
    public InputConfiguration f;
    public g_2 h;
    public boolean i;
    public Rect m;
    public EditState o;
    public boolean p;

    public k_2(View view) {
        a = view;
        b = view.getContext().getSystemService(InputMethodManager.class);
        h = new g_2(null, view);
    }

    /** Tells autofill the old client left; autofill is not stood in. */
    public void c() {
    }

    /** Takes the new client's autofill settings; autofill is not stood in. */
    public void d(InputConfiguration configuration) {
    }
}
