// Stands for Flutter's ListenableEditingState: the editing state and the plugins listening to it.
package io.flutter.plugin.editing;

import android.view.View;

import java.util.ArrayList;

import textinput.EditState;

/**
 * Stores the state only; Flutter's version applies it to the text and notifies listeners.
 */
public class ListenableEditingState {
    public EditState state;
    public final ArrayList<TextInputPlugin> listeners = new ArrayList<>();

    public ListenableEditingState(EditState state, View view) {
        this.state = state;
    }

    public void addEditingStateListener(TextInputPlugin listener) {
        listeners.add(listener);
    }

    public void removeEditingStateListener(TextInputPlugin listener) {
        listeners.remove(listener);
    }

    public void setEditingState(EditState state) {
        this.state = state;
    }
}
