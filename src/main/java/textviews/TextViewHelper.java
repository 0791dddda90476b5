package textviews;

import android.widget.TextView;

/**
 * Holds the text view it helps.
 */
public class TextViewHelper {
    public final TextView view;

    public TextViewHelper(TextView view) {
        this.view = view;
    }
}
