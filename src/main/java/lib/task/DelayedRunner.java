package lib.task;

import lib.math.MathUtil;

/**
 * Runs a task once, after a delay, on a background thread of its own. Tasks that touch views post
 * that work to the UI thread themselves.
 */
public class DelayedRunner {

    public static void runDelayed(long delayMs, Runnable task) {
        Thread thread = new Thread(() -> {
            MathUtil.sleep(delayMs);
            task.run();
        }, "DelayedRunner");
        thread.setDaemon(true);
        thread.start();
    }
}
