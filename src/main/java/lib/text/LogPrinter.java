package lib.text;

import java.io.PrintStream;

/**
 * Writes one log line, indent + prefix + legend + " " + text, to the stream when built.
 */
public final class LogPrinter {

    public LogPrinter(int indent, PrintStream out, String prefix, String legend, String text) {
        out.println(" ".repeat(Math.max(0, indent)) + prefix + legend + " " + text);
    }
}
