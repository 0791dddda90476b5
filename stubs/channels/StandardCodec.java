package channels;

/**
 * Stands for Flutter's StandardMethodCodec.
 */
public final class StandardCodec {
    public static final StandardCodec INSTANCE = new StandardCodec();

    private StandardCodec() {
    }
}
