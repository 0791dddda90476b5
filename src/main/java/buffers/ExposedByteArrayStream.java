package buffers;

import java.io.ByteArrayOutputStream;
import java.util.Objects;

public final class ExposedByteArrayStream extends ByteArrayOutputStream {
    // Exposes the internal buffer without copying
    public byte[] getBuffer() {
        // Only the first size() bytes are valid, and later writes may replace this array.
        return buf;
    }

    // Exposes the internal buffer, failing if it is null
    public byte[] getBufferChecked() {
        byte[] buffer = this.buf;
        Objects.requireNonNull(buffer);
        return buffer;
    }

    public ExposedByteArrayStream() { super(); }
    public ExposedByteArrayStream(int size) { super(size); }
}
