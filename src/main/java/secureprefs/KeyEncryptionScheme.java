package secureprefs;

/**
 * How preference names are encrypted: the Tink key template's name.
 */
public enum KeyEncryptionScheme {
    AES256_SIV("AES256_SIV");

    public final String templateName;

    KeyEncryptionScheme(String templateName) {
        this.templateName = templateName;
    }
}
