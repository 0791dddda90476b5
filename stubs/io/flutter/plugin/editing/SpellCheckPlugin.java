// Stands for Flutter's SpellCheckPlugin: takes one request at a time and keeps it until the spell
// checker answers.
package io.flutter.plugin.editing;

import textinput.MethodResult;

public class SpellCheckPlugin {
    public MethodResult pending;
    public String locale;
    public String text;

    public void initiateSpellCheck(String locale, String text, MethodResult result) {
        if (pending != null) {
            throw new IllegalStateException("Previous spell check request still pending.");
        }
        pending = result;
        this.locale = locale;
        this.text = text;
    }
}
