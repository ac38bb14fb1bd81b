/*
 * Cancels every tracked toast whenever the controller pauses, with or without animation, and
 * reports a DebugException through CallTracer if toasts are cancelled before onInit has set the
 * managed flag. The flag is static, so one onInit call marks all controllers as managed.
 */
package app.widget;

import android.content.Context;

import app.log.CallTracer;
import app.core.DebugException;
import ui.toast.QueuedToast;
import ui.toast.TrackedToast;

/**
 * Controller manager for explicit control.
 *
 */
public class ManagedController implements LifecycleListener
{
	// PUBLIC MEMBERS

	static public void cancelAll() {
		ManagedController.checkManaged();
		// Each tracked toast is cancelled, and then the shared list is emptied so later calls do
		// not cancel the same toasts again.
		for ( QueuedToast toast : TrackedToast.instances ) {
			toast.toast.cancel();
		}
		TrackedToast.instances.clear();
	}
	static public void checkManaged() {
		if ( !managed ) {
			if ( CallTracer.printOnce( "" ) ) {
				CallTracer.handleException( new DebugException( "J42CT0057D: Controller is not managed." ) );
			}
		}
	}

	// EVENTS

	@Override
	public void onInit() {
		// Nothing here clears this flag once it is set, so checkManaged stays quiet from then on.
		managed = true;
	}
	@Override
	public void onPause( Context context ) {
		cancelAll();
	}
	@Override
	public void onResume( Context context ) {
		// No actions
	}
	@Override
	public void onPauseAnimated( Context context, boolean finishedAnimation ) {
		// The animation flag is ignored, so pausing behaves the same as the plain onPause.
		cancelAll();
	}
	@Override
	public void onResumeAnimated( Context context, boolean startingAnimation ) {
		// No actions
	}

	// INTERNAL MEMBERS

	static public boolean managed;
}
