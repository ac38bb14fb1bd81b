/*
 * Wraps a Runnable together with a MainLauncher reference; run only delegates to the wrapped
 * runnable, and the launcher is just held for callers.
 */
package app.launch;

import com.symevex.components.colorselector.MainLauncher;

public class LaunchRunnable implements Runnable {
	
	public final Runnable runnable;
	public final MainLauncher launcher;
	
	public LaunchRunnable( MainLauncher launcher, Runnable runnable ) {
		this.launcher = launcher;
		this.runnable = runnable;
	}

	@Override
	public void run() {
		runnable.run();
	}

}
