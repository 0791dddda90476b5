/*
 * Wraps a platform SharedPreferences editor and passes every name through
 * EncryptedPreferences.encryptName, and every string value through encryptValue, before handing it
 * on. Each edit method returns this for chaining, and nothing is written until commit or apply is
 * called.
 */
package secureprefs;

import android.content.SharedPreferences;

import java.security.GeneralSecurityException;

/**
 * Edits EncryptedPreferences: names and values are encrypted before they reach the file.
 */
public class PreferencesEditor {
    private final EncryptedPreferences preferences;
    private final SharedPreferences.Editor editor;

    PreferencesEditor(EncryptedPreferences preferences, SharedPreferences.Editor editor) {
        this.preferences = preferences;
        this.editor = editor;
    }

    public PreferencesEditor putString(String name, String value) {
        // A null value deletes the entry instead of storing anything.
        if (value == null) {
            return remove(name);
        }
        try {
            // The name is encrypted once, and the result is both the stored key and the second
            // argument to encryptValue.
            String storedName = preferences.encryptName(name);
            editor.putString(storedName, preferences.encryptValue(value, storedName));
        } catch (GeneralSecurityException e) {
            // Encryption failures become an unchecked SecurityException, so chained calls need no
            // checked-exception handling.
            throw new SecurityException("Could not encrypt data: " + e.getMessage(), e);
        }
        return this;
    }

    public PreferencesEditor remove(String name) {
        try {
            // Removal targets the encrypted name, so it matches an entry only if encryptName gives
            // the same result it gave when the entry was put.
            editor.remove(preferences.encryptName(name));
        } catch (GeneralSecurityException e) {
            throw new SecurityException("Could not encrypt name: " + e.getMessage(), e);
        }
        return this;
    }

    /**
     * Writes synchronously and reports whether the write succeeded; apply writes in the background
     * and gives no result.
     */
    public boolean commit() {
        return editor.commit();
    }

    public void apply() {
        editor.apply();
    }
}
