/*
 * Steps the shared color-set selection in DynamicColorManager one position back or forward, stores
 * it and refreshes the main view. run() only posts an inner Runnable to the UI thread of the
 * activity's context. That inner body changes the static colorIndex and gradientBackground fields,
 * writes the new index, the dark-gradient flag and a change marker through applicationData, and
 * asks the activity manager to refresh. It then passes a numeric label for the new position to the
 * callback's showText.
 */
package app.main;

import app.core.DebugFlags;
import app.flags.ui.DynamicColorManager;
import app.log.CallTracer;
import app.support.ErrorLog;
import app.widget.ToggleViews;

public class ColorCycleTask implements Runnable {
    public final PermissionBaseActivity activity;
    /**
     * Chooses the direction inside run(): true steps back one position and false steps forward
     * one.
     */
    public final boolean recreate;
    public final ToggleViews callback;

    public ColorCycleTask(PermissionBaseActivity activity, boolean recreate, ToggleViews callback)
    {
        this.activity = activity;
        this.recreate = recreate;
        this.callback = callback;
    }

    @Override
    public void run() {
        BaseActivity context = activity.context;
        // Every read and write of the static color state happens inside this UI-thread runnable,
        // not on the caller's thread.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BaseActivity.ActivityManager2 activityManager = context.activityManager;
                int v;
                if (recreate) {
                    // step back to the previous color set
                    if (DebugFlags.enabled) {
                        CallTracer.logEntry(new Object[]{"doCallRecreate=false"});
                    }
                    DynamicColorManager.checkInitialized();
                    // With gradients on, each step toggles the gradient variant, and the index
                    // moves only every second step. Going back: (i, true) → (i, false) → (i-1,
                    // true). Below 0 wraps to colorCount-1.
                    if ((!DynamicColorManager.gradientEnabled || !DynamicColorManager.gradientBackground) && --DynamicColorManager.colorIndex < 0) {
                        DynamicColorManager.colorIndex = DynamicColorManager.colorCount - 1;
                    }
                    if (DynamicColorManager.gradientEnabled) {
                        // The toggle comes after the index test, so that test sees the old flag.
                        // With gradients off, the flag is left as it is and only the index moves.
                        DynamicColorManager.gradientBackground ^= true;
                    }
                    ErrorLog.append(ErrorLog.newBuilder("J42UC3425D: ColorSet:").append(DynamicColorManager.colorIndex)
                            .append(" isDarkGradients:").append(DynamicColorManager.gradientBackground).append(" useDarkGradients:")
                            .append(DynamicColorManager.gradientEnabled).append(" maxColors:"), DynamicColorManager.colorCount);
                    // All three values are stored before refreshMainView is called, so
                    // applicationData already holds the new set when the refresh runs.
                    activityManager.applicationData.putColorIndex(DynamicColorManager.colorIndex);
                    activityManager.applicationData.putColorChangeState(true);
                    activityManager.applicationData.putColorIsDarkGradient(DynamicColorManager.gradientBackground);
                    activityManager.refreshMainView(false, true, null);
                    if (DebugFlags.enabled) {
                        CallTracer.logExit();
                    }
                    DynamicColorManager.checkInitialized();
                    v = DynamicColorManager.colorIndex;
                } else {
                    // step forward to the next color set
                    if (DebugFlags.enabled) {
                        CallTracer.logEntry(new Object[]{"doCallRecreate=false"});
                    }
                    DynamicColorManager.checkInitialized();
                    // Going forward: (i, false) → (i, true) → (i+1, false). Reaching colorCount
                    // wraps to 0.
                    if ((!DynamicColorManager.gradientEnabled || DynamicColorManager.gradientBackground) && ++DynamicColorManager.colorIndex >= DynamicColorManager.colorCount) {
                        DynamicColorManager.colorIndex = 0;
                    }
                    if (DynamicColorManager.gradientEnabled) {
                        // This toggle follows the forward index test for the same reason as in the
                        // backward branch: the test must see the flag's previous value.
                        DynamicColorManager.gradientBackground ^= true;
                    }
                    ErrorLog.append(ErrorLog.newBuilder("J42UC3410D: ColorSet:").append(DynamicColorManager.colorIndex)
                            .append(" isDarkGradients:").append(DynamicColorManager.gradientBackground).append(" useDarkGradients:")
                            .append(DynamicColorManager.gradientEnabled).append(" maxColors:"), DynamicColorManager.colorCount);
                    activityManager.applicationData.putColorIndex(DynamicColorManager.colorIndex);
                    activityManager.applicationData.putColorChangeState(true);
                    activityManager.applicationData.putColorIsDarkGradient(DynamicColorManager.gradientBackground);
                    activityManager.refreshMainView(false, true, null);
                    if (DebugFlags.enabled) {
                        CallTracer.logExit();
                    }
                    DynamicColorManager.checkInitialized();
                    v = DynamicColorManager.colorIndex;
                }
                // Label = dark + index, where index is v with gradients off and 2v with them on.
                // For example, gradients on, colorIndex 3 and gradientBackground true give 1 + 6 =
                // 7. With gradients off the flag is never toggled, so its last value is still
                // added to v.
                int dark = DynamicColorManager.gradientBackground ? 1 : 0;
                int doubled = v * 2;
                int index = !DynamicColorManager.gradientEnabled ? doubled / 2 : doubled;
                // The number is converted to a string, upper-cased and shown through the callback
                // with false as the second argument.
                callback.showText(ErrorLog.newBuilder("").append(dark + index).toString().toUpperCase(), false);
            }
        });
    }
}
