/*
 * A vertical layout with a text line holding the question, followed by a Yes button. The button's
 * clicks go to a DialogClickListener built from this view and the number 4. The listener passed in
 * is kept as resultCallback.
 */
package prompt;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.payment.ui.DialogClickListener;

/**
 * A question with a yes button; yes reports true to the callback it was given.
 */
public final class PromptView extends LinearLayout {
    public final Object resultCallback;
    public final Button yesButton;

    public PromptView(Context context, String question, com.cashfree.pg.base.ResultListener resultCallback) {
        super(context);
        this.resultCallback = resultCallback;
        setOrientation(VERTICAL);
        TextView text = new TextView(context);
        text.setText(question);
        addView(text);
        yesButton = new Button(context);
        yesButton.setText("Yes");
        yesButton.setOnClickListener(new DialogClickListener(this, 4));
        addView(yesButton);
    }
}
