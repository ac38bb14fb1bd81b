package app.core;

/**
 * Unchecked exception that carries a diagnostic code and message, optionally with the cause that
 * was caught.
 */
public class DebugException extends RuntimeException {

    public DebugException(String message) {
        super(message);
    }

    public DebugException(String message, Throwable cause) {
        super(message, cause);
    }
}
