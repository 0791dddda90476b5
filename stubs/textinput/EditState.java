// Stands for Flutter's TextInputChannel.TextEditState: the text and its composing region (-1 if
// none).
package textinput;

public class EditState {
    public final String text;
    public final int composingStart;
    public final int composingEnd;

    public EditState(String text, int composingStart, int composingEnd) {
        this.text = text;
        this.composingStart = composingStart;
        this.composingEnd = composingEnd;
    }
}
