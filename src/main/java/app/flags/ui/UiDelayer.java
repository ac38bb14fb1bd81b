/*
 * Schedules work to run after a delay, either back on an activity's UI thread or on a Timer
 * thread, and provides the main-thread check that the other UI helpers use. runOnUiThreadDelayed
 * first makes sure it is running on the main thread and hides the given views. It then waits and
 * runs the task on the UI thread before showing the views again. scheduleDelayed runs its task on
 * a background thread, not the UI thread.
 */
package app.flags.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import app.log.CallTracer;
import app.core.DebugException;
import lib.task.DelayedRunner;

import java.util.Timer;
import java.util.TimerTask;

public class UiDelayer extends DelayedRunner  {

    /**
     * Views are set INVISIBLE rather than GONE so they keep their layout space while hidden. They
     * are shown again only after task.run returns, and they stay hidden if it throws.
     */
    public static void runOnUiThreadDelayed(Activity activity, long delayMs, Runnable task, View... toBeHiddenUntilTaskCompleted) {

        if (isOnMainThread()) {
            if (toBeHiddenUntilTaskCompleted != null) {
                for (View view : toBeHiddenUntilTaskCompleted) {
                    view.setVisibility(View.INVISIBLE);
                }
            }


            ((DelayedRunner) null).runDelayed(delayMs, new Runnable() {
                @Override
                public void run() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            task.run();
                            if (toBeHiddenUntilTaskCompleted != null) {
                                for (View view : toBeHiddenUntilTaskCompleted) {
                                    view.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });

                }
            });

        } else {
            // Called from a background thread, the method re-enters itself on the UI thread so the
            // views are hidden there. The delay only starts counting after that hop.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    runOnUiThreadDelayed(activity, delayMs, task, toBeHiddenUntilTaskCompleted);
                }
            });
        }
    }

    public static void scheduleDelayed(Context context, long delayMs, Runnable task) {
        try {
            // Every call makes a new Timer, and with it a new thread.
            Timer timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    try {
                        task.run();
                    } finally {
                        // Ends the timer's thread once its one task has run.
                        timer.cancel();
                    }
                }
            };

            timer.schedule(timerTask, delayMs);

        } catch (Exception e) {
            CallTracer.handleException(new DebugException("J42UT0068E:", e));
        }
    }

    public static boolean isOnMainThread() {
        // Compares the current thread with the main Looper's thread, so this is true only on the
        // application's main thread.
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

}
