package lib.trace;

/**
 * One stack frame and the frame that called it, as the texts a log line shows. Frame 0 is the
 * method that captured the stack; the given depth picks the frame, depth + 1 is its caller.
 * Missing frames leave the texts empty.
 */
public class CallerInfo {

    /** Counts the records built; the logger advances it. */
    public static int sequence = 0;

    // Column widths, shared by all records and only grown, so log lines stay aligned.
    public static int classWidth = 0;
    public static int callerWidth = 0;
    public static int methodWidth = 0;
    public static int callerLineWidth = 0;
    public static int lineWidth = 0;
    public static int timeWidth = 0;

    public String prefix = "";
    public String className = "";
    public String fileName = "";
    public String lineNumber = "";
    public String methodName = "";
    public String callerFileName = "";
    public int callerLine = 0;
    public String callerMethodName = "";
    public String timeText = "";

    public CallerInfo(int depth) {
        this(depth, new Throwable().getStackTrace());
    }

    public CallerInfo(int depth, StackTraceElement[] stack) {
        timeText = String.valueOf(System.currentTimeMillis());
        if (depth >= 0 && depth < stack.length) {
            StackTraceElement frame = stack[depth];
            className = frame.getClassName();
            fileName = String.valueOf(frame.getFileName());
            lineNumber = String.valueOf(frame.getLineNumber());
            methodName = frame.getMethodName();
        }
        if (depth + 1 >= 0 && depth + 1 < stack.length) {
            StackTraceElement caller = stack[depth + 1];
            callerFileName = String.valueOf(caller.getFileName());
            callerLine = caller.getLineNumber();
            callerMethodName = caller.getMethodName();
        }
    }
}
