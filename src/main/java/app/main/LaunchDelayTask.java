/*
 * Moves the splash screen on to MainActivity after two short waits: one through DelayedRunner,
 * then one on the UI thread through UiDelayer. In debug builds it first turns off the progress
 * bar's indeterminate mode and shows a locale dialog, passing the start step wrapped in a
 * LaunchRunnable. Otherwise it starts MainActivity at once. The start step also stops the splash
 * animations and finishes the splash.
 */
package app.main;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import app.core.DebugFlags;
import app.flags.ui.DeviceInfo;
import app.flags.ui.UiDelayer;
import app.launch.LaunchRunnable;

import com.symevex.components.colorselector.MainActivity;
import com.symevex.components.colorselector.MainLauncher;
import com.symevex.components.colorselector.R;

public class LaunchDelayTask implements Runnable {
    public final SplashActivity splashActivity;

    public LaunchDelayTask(SplashActivity splashActivity)
    {
        this.splashActivity = splashActivity;
    }

    @Override
    public void run() {
        lib.task.DelayedRunner.runDelayed(10, new Runnable() {
            @Override
            public void run() {
                // Run right away inside the delayed callback. If scheduling the UI step throws,
                // the exception is printed and MainActivity is not started.
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            UiDelayer.runOnUiThreadDelayed(splashActivity, 10, new Runnable() {
                                @Override
                                public void run() {
                                    Runnable startActivityRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            Intent intent = new Intent(splashActivity, MainActivity.class);
                                            // Order: start MainActivity, cancel the splash
                                            // animations, then finish the splash activity.
                                            splashActivity.startActivity(intent);
                                            SplashActivity.stopSplash(splashActivity);
                                            splashActivity.finish();
                                        }
                                    };
                                    // The splash must also be a MainLauncher; if it is not, this
                                    // cast throws a ClassCastException inside the UI runnable,
                                    // outside the try above.
                                    MainLauncher mainLauncher = (MainLauncher)splashActivity;
                                    if (DebugFlags.enabled) {
                                        ((ProgressBar)mainLauncher.findViewById(R.id.app_launcher_progress_bar)).setIndeterminate(false);
                                        DeviceInfo.showLocaleDialog(mainLauncher, new LaunchRunnable(mainLauncher, startActivityRunnable));
                                    } else {
                                        startActivityRunnable.run();
                                    }
                                }
                            }, new View[0]);
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }
                };
                r.run();
            }
        });
    }
}
