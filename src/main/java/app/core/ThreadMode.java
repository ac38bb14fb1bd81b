package app.core;

/**
 * Where work is run: now on the calling (main) thread, posted to the view, or skipped. SKIP must
 * stay at ordinal 4, since callers switch on the ordinal.
 */
public enum ThreadMode {
    IMMEDIATE,
    POST,
    RESERVED_2,
    RESERVED_3,
    SKIP;

    public final ThreadMode mode = this;
}
