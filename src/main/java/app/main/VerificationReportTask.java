/*
 * Prints each collected line to the console, followed by a framed summary with the check and
 * failure counts given at construction.
 */
package app.main;

import app.log.CallTracer;

import java.util.List;

public class VerificationReportTask implements Runnable {
    /**
     * Raw List: each element is passed to printToConsole as an Object.
     */
    public final List lines;

    public final int checkCount;
    public final int failCount;

    public VerificationReportTask(BaseActivity.ActivityManager2 activityManager, List lines, int checkCount, int failCount)
    {
        this.lines = lines;
        this.checkCount = checkCount;
        this.failCount = failCount;
    }

    @Override
    public void run() {
        for (Object str : lines) {
            CallTracer.printToConsole(str);
        }
        CallTracer.printToConsole("***********************************************");
        CallTracer.printToConsole("J42AM1820D: VERIFICATION CHECKS: " + checkCount);
        CallTracer.printToConsole("J42AM1820D: VERIFICATION  FAILS: " + failCount);
        CallTracer.printToConsole("***********************************************");
    }
}
