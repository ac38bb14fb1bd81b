/*
 * Wraps another callback and adds the dialog buttons selected by one Action value, turning each
 * click into the matching Action for the wrapped callback. configure decides the buttons when
 * GlobalDialog builds the dialog. Clicks, cancels and the DISMISSED event from GlobalDialog's
 * dismiss listener all reach next through the same null check. For example, ENABLE_NOW_LATER adds
 * a positive and a negative button but no neutral one.
 */
package app.dialog;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.res2.StringIds;

public class ButtonAction extends GlobalDialog.Callback {

	/**
	 * Passed as the GlobalDialog in every forwarded click, instead of the instance handed to
	 * configure.
	 */
	public final GlobalDialog owner;
	/**
	 * May be null, in which case every event is dropped.
	 */
	public final GlobalDialog.Callback next;
	public final Action action;

	public ButtonAction(GlobalDialog owner, GlobalDialog.Callback next, Action action) {
		this.owner = owner;
		this.next = next;
		this.action = action;
	}


	@Override
	public void configure(final GlobalDialog globalDialog, AlertDialog.Builder builder) {
		// Positive appears for NOW_POSITIVE or ENABLE_NOW_LATER; with any other action the builder
		// keeps no positive button.
		if ( action==Action.NOW_POSITIVE || action == Action.ENABLE_NOW_LATER ) builder.setPositiveButton(
			owner.localeManager.getLocalizedText(StringIds.app_text_okay_do_it_now),
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (next!=null) next.onAction(owner, dialog, Action.NOW_POSITIVE);
				}
			}
		);

		if ( action==Action.LATER_NEGATIVE || action == Action.ENABLE_NOW_LATER ) builder.setNegativeButton(
			owner.localeManager.getLocalizedText(StringIds.app_text_dont_do_it_now),
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (next!=null) next.onAction(owner, dialog, Action.LATER_NEGATIVE);
				}
			}
		);

		if ( action == Action.NEVER_NEUTRAL || action == Action.ENABLE_NOW_LATER_NEVER) builder.setNeutralButton(
			"Never\nDo It",
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (next!=null) next.onAction(owner, dialog, Action.NEVER_NEUTRAL);
				}
			}
		);

		// cancelling the dialog counts as "later"
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (next!=null) next.onAction(owner, dialog, Action.LATER_NEGATIVE);
			}
		});
	}


	/**
	 * No post-show changes, so GlobalDialog's default touch-outside cancel stays on.
	 */
	@Override
	public void onShown(AlertDialog dialog) {

	}


	@Override
	public void onAction(GlobalDialog owner, DialogInterface dialog, Action action) {
		// GlobalDialog's dismiss listener calls this with DISMISSED, which is passed on unchanged.
		if (next!=null) next.onAction(owner, dialog, action);
	}
}
