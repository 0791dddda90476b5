// Stands for Flutter's TextInputChannel.Configuration: its autofill part, if any.
package textinput;

public class InputConfiguration {
    public final Autofill autofill;

    public InputConfiguration(Autofill autofill) {
        this.autofill = autofill;
    }

    public static class Autofill {
        public final EditState editState;

        public Autofill(EditState editState) {
            this.editState = editState;
        }
    }
}
