package lib.reflect;

/**
 * Set-up for the reflection helpers, run once by the logger. They need none, so it does nothing.
 */
public final class ReflectionInit {

    private ReflectionInit() {
    }

    public static void initialize() {
    }
}
