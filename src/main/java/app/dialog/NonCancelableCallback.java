/*
 * Wraps another callback and, when blocking, makes the dialog non-cancelable in the builder and
 * again once shown, forwarding each step to the wrapped callback if it is not null.
 */
package app.dialog;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class NonCancelableCallback extends GlobalDialog.Callback {

	public final GlobalDialog.Callback callback;
	public final boolean blocking;


	public NonCancelableCallback(GlobalDialog globalDialog, GlobalDialog.Callback callback, boolean blocking) {
		this.callback = callback;
		this.blocking = blocking;
	}


	@Override
	public void configure(GlobalDialog globalDialog, AlertDialog.Builder builder) {
		// Applied before the wrapped callback, which may still turn cancelling back on.
		if ( blocking ) builder.setCancelable(false);
		if ( callback != null ) callback.configure(globalDialog, builder);
	}


	@Override
	public void onShown(AlertDialog dialog) {
		if ( blocking ) {
			// GlobalDialog.show enables touch-outside cancel after showing, so it is turned off
			// again here, since onShown runs after that.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
		}
		if ( callback != null ) callback.onShown(dialog);
	}


	@Override
	public void onAction(GlobalDialog globalDialog, DialogInterface dialogInterface, Action action) {
		if ( callback != null ) {
			callback.onAction(globalDialog, dialogInterface, action);
		}
	}
}
