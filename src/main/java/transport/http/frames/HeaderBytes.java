package transport.http.frames;

import java.util.Arrays;

/**
 * The bytes of one header name or value, as written into a header block.
 */
public final class HeaderBytes {
    private final byte[] bytes;

    public HeaderBytes(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    public byte[] toBytes() {
        return bytes.clone();
    }

    /**
     * Copies the rows and each row's bytes, so the result shares no array with its source.
     */
    public static byte[][] copyOf(byte[][] rows) {
        return Arrays.stream(rows).map(byte[]::clone).toArray(byte[][]::new);
    }
}
