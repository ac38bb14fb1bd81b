package app.support;

import android.graphics.Paint;
import android.view.View;

import app.flags.ui.DynamicColorManager;
import app.log.CallTracer;

/**
 * Logs caught exceptions as non-fatal errors, and builds the message texts the log lines use.
 */
public final class ErrorLog {

    private ErrorLog() {
    }

    /**
     * Logs the exception with its code and reports it as non-fatal. The caller carries on.
     */
    public static void log(String code, Throwable t) {
        CallTracer.logThrowable(code, t);
        CallTracer.handleException(t);
    }

    public static StringBuilder newBuilder(String s) {
        return new StringBuilder().append(s);
    }

    public static StringBuilder join(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }

    public static String label(String prefix, Object value) {
        return prefix + value;
    }

    /**
     * Appends the value and writes the line as a debug message.
     */
    public static void append(StringBuilder sb, int value) {
        CallTracer.logWithLevel(CallTracer.logLevel, 3, "     : " + sb.append(value));
    }

    /**
     * Appends the view's parent (class and tag), then on a new line the section label.
     */
    public static StringBuilder appendSection(View v, StringBuilder sb, String label) {
        return sb.append(DynamicColorManager.describeParent(v)).append('\n').append(label);
    }

    /**
     * Appends the view's class, then on a new line the children label; the caller adds the count.
     */
    public static String appendChildren(View v, StringBuilder sb, String label) {
        return sb.append(v.getClass().getSimpleName()).append('\n').append(label).toString();
    }

    /**
     * A new paint copied from the source, with the stroke width applied.
     */
    public static Paint derivePaint(Paint source, float strokeWidth) {
        Paint paint = new Paint(source);
        paint.setStrokeWidth(strokeWidth);
        return paint;
    }
}
