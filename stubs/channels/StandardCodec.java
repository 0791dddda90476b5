// Stands for Flutter's StandardMethodCodec.
package channels;

public final class StandardCodec {
    public static final StandardCodec INSTANCE = new StandardCodec();

    private StandardCodec() {
    }
}
