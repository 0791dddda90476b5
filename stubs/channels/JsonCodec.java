package channels;

/**
 * Stands for Flutter's JSONMethodCodec.
 */
public final class JsonCodec {
    public static final JsonCodec INSTANCE = new JsonCodec();

    private JsonCodec() {
    }
}
