// Stands for Flutter's ListenableEditingState: the editing state and the plugins listening to it.
package io.flutter.plugin.editing;

import android.view.View;

import java.util.ArrayList;

import textinput.EditState;

public class g_2 {
    public EditState state;
    public final ArrayList<k_2> listeners = new ArrayList<>();

    public g_2(EditState state, View view) {
        this.state = state;
    }

    public void a(k_2 listener) {
        listeners.add(listener);
    }

    public void e(k_2 listener) {
        listeners.remove(listener);
    }

    public void f(EditState state) {
        this.state = state;
    }
}
