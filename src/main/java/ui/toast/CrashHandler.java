/*
 * Uncaught-exception handler that passes the error to CallTracer, prints its message to stderr,
 * then ends the process with exit code 27613.
 */
package ui.toast;

import app.log.CallTracer;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    @Override
    public void uncaughtException(Thread t, Throwable error) {
        CallTracer.handleException(error);

        System.err.println(error.getMessage());
        System.exit(27613);
    }

}
