/*
 * A single-method callback that is handed an int state value.
 */
package widget;

public interface StateCallback {
    void onStateChanged(int state);
}
