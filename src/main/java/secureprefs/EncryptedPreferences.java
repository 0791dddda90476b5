/*
 * Wraps SharedPreferences so that stored keys and values are both encrypted and Base64-encoded
 * without line breaks. A name is sealed with deterministic AEAD, using the file name as associated
 * data, so the same name maps to the same stored key every time. A value is sealed with AEAD,
 * using that stored key as associated data. edit() hands a PreferencesEditor this object and the
 * raw editor.
 */
package secureprefs;

import android.content.SharedPreferences;
import android.util.Base64;

import com.google.crypto.tink.Aead;
import com.google.crypto.tink.DeterministicAead;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

/**
 * Preferences stored encrypted: a name encrypts deterministically (bound to the file name), so it
 * is found again; a value is sealed with AEAD, bound to its encrypted name.
 */
public class EncryptedPreferences {
    private final byte[] fileName;
    private final SharedPreferences preferences;
    private final Aead aead;
    private final DeterministicAead deterministicAead;

    public EncryptedPreferences(String fileName, SharedPreferences preferences, Aead aead,
                                DeterministicAead deterministicAead) {
        this.fileName = fileName.getBytes(StandardCharsets.UTF_8);
        this.preferences = preferences;
        this.aead = aead;
        this.deterministicAead = deterministicAead;
    }

    public String getString(String name, String defValue) {
        try {
            String storedName = encryptName(name);
            String stored = preferences.getString(storedName, null);
            // A missing key returns defValue without any decryption.
            if (stored == null) {
                return defValue;
            }
            // The associated data must be the same stored-name bytes that encryptValue used, or
            // decryption throws.
            byte[] plain = aead.decrypt(Base64.decode(stored, Base64.NO_WRAP), storedName.getBytes(StandardCharsets.UTF_8));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            // Any crypto failure, such as altered data or the wrong key, surfaces as an unchecked
            // SecurityException that keeps the cause.
            throw new SecurityException("Could not decrypt value. " + e.getMessage(), e);
        }
    }

    public PreferencesEditor edit() {
        return new PreferencesEditor(this, preferences.edit());
    }

    String encryptName(String name) throws GeneralSecurityException {
        byte[] encrypted = deterministicAead.encryptDeterministically(name.getBytes(StandardCharsets.UTF_8), fileName);
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    String encryptValue(String value, String storedName) throws GeneralSecurityException {
        byte[] encrypted = aead.encrypt(value.getBytes(StandardCharsets.UTF_8), storedName.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}
