package transport.http.headers.protocol.model;

import transport.http.frames.HeaderBytes;

/**
 * One header: its name and its value.
 */
public final class HeaderPair {
    public final HeaderBytes key;
    public final HeaderBytes value;

    public HeaderPair(HeaderBytes key, HeaderBytes value) {
        this.key = key;
        this.value = value;
    }
}
