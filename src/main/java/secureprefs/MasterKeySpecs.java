/*
 * Supplies one shared Android Keystore key-generation spec, so any code that generates or looks up
 * the master key through it uses the same fixed alias and parameters.
 */
package secureprefs;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

/**
 * The master key that wraps the preference keysets: AES-256, GCM, no padding.
 */
public final class MasterKeySpecs {
    /**
     * The Android Keystore accepts GCM only with no padding, so these two settings go together.
     */
    public static final KeyGenParameterSpec AES256_GCM_SPEC = new KeyGenParameterSpec.Builder(
            "_androidx_security_master_key_",
            KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setKeySize(256)
            .build();

    private MasterKeySpecs() {
    }
}
