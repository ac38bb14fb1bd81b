/*
 * Gives the dialog a single localized OK positive button with no listener, clears the other two,
 * optionally blocks cancelling and forwards each step to a possibly null wrapped callback.
 * Pressing OK just dismisses, so the wrapped callback hears it as DISMISSED.
 */
package app.dialog;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.res2.StringIds;

public class OkCallback extends GlobalDialog.Callback {

	public final GlobalDialog owner;
	public final GlobalDialog.Callback callback;
	public final boolean blocking;


	public OkCallback(GlobalDialog owner, GlobalDialog.Callback callback, boolean blockingOkay) {
		super();
		this.owner = owner;
		this.callback = callback;
		this.blocking = blockingOkay;
	}


	@Override
	public void configure(GlobalDialog globalDialog, AlertDialog.Builder builder) {
		builder.setPositiveButton(
			owner.localeManager.getLocalizedText(StringIds.app_text_okay),
			null
		);
		builder.setNegativeButton(null, null);
		builder.setNeutralButton(null, null);
		if ( blocking ) builder.setCancelable(false);
		// The wrapped callback configures last, so it can replace these buttons or cancel
		// settings.
		if ( callback != null ) callback.configure(globalDialog, builder);
	}


	@Override
	public void onShown(AlertDialog dialog) {
		if ( blocking ) {
			// Turns off the touch-outside cancel that GlobalDialog.show enables after showing.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
		}
		if ( callback != null ) callback.onShown(dialog);
	}


	@Override
	public void onAction(GlobalDialog globalDialog, DialogInterface dialogInterface, Action action) {
		if ( callback !=null ) callback.onAction(globalDialog, dialogInterface, action);
	}
}
