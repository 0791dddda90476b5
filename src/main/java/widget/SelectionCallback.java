/*
 * A single-method callback that is handed the selected position.
 */
package widget;

public interface SelectionCallback {
    void onSelected(int position);
}
