/*
 * Callbacks for controller initialisation and for pause and resume, each in a plain form and an
 * animated form with a flag.
 */
package app.widget;

import android.content.Context;

/**
 * Listener for controller events.
 *
 */
public interface LifecycleListener
{
	void onInit();
	void onPause( Context ctx );
	void onPauseAnimated( Context ctx, boolean finishedAnimation );
	void onResume( Context ctx );
	void onResumeAnimated( Context ctx, boolean startingAnimation );
}
