package app.core;

/**
 * Debug switches, read where the code decides between debug and release behaviour. All are false
 * (release) unless a test or a debug run sets them.
 */
public final class DebugFlags {

    private DebugFlags() {
    }

    /** True in a debug build. */
    public static boolean enabled = false;

    /** Traces the colour wheels. */
    public static boolean WHEELS = false;

    /** Traces the fragment lifecycle callbacks. */
    public static boolean isLifecycleEnabled = false;

    /** Traces wheel messages on the dashboard. */
    public static boolean j42ENABLE_MESSAGE_LOGGING = false;
}
