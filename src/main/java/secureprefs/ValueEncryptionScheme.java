package secureprefs;

/**
 * How preference values are encrypted: the Tink key template's name.
 */
public enum ValueEncryptionScheme {
    AES256_GCM("AES256_GCM");

    public final String templateName;

    ValueEncryptionScheme(String templateName) {
        this.templateName = templateName;
    }
}
