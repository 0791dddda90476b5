// Stands for Flutter's JSONMethodCodec.
package channels;

public final class JsonCodec {
    public static final JsonCodec INSTANCE = new JsonCodec();

    private JsonCodec() {
    }
}
