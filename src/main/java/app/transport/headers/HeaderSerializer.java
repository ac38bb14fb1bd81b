/*
 * Flattens a list of header pairs into one array of byte arrays, key then value for each pair, and
 * returns what HeaderBytes.copyOf gives back for that array.
 */
package app.transport.headers;

import transport.http.frames.HeaderBytes;
import transport.http.headers.protocol.model.HeaderPair;

import java.util.List;
import java.util.logging.Logger;

public class HeaderSerializer {

    static {
        Logger.getLogger(HeaderSerializer.class.getName());
    }

    public static byte[][] serializePairs(final List<HeaderPair> headers) {
        // Each pair takes two slots, so pair n fills indexes 2n and 2n+1; three headers give six
        // entries.
        byte[][] headerBytes = new byte[headers.size() * 2][];
        int i = 0;
        for (final HeaderPair header : headers) {
            headerBytes[i++] = header.key.toBytes();
            headerBytes[i++] = header.value.toBytes();
        }
        return HeaderBytes.copyOf(headerBytes);
    }

}
