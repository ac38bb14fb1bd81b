/*
 * Builds one AlertDialog at a time from a column of views, sized to a percentage of screen width,
 * and drives its life through a Callback. show moves itself onto the UI thread if needed, lets the
 * callback configure the builder, shows the dialog, swaps in any replacement buttons, styles the
 * window and then calls onShown. The open dialog is held in dialog, and dismiss must clear it
 * before the next show, or the overlap is reported with both source ids. showWithButtons builds a
 * title, body and divider and wraps the caller's callback in ButtonAction so button presses arrive
 * as Action values.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

import app.core.DebugException;
import app.core.DebugFlags;
import app.flags.ui.DeviceInfo;
import app.flags.ui.DynamicColorManager;
import app.flags.ui.UiDelayer;
import app.log.CallTracer;
import app.support.ErrorLog;

public class GlobalDialog {
	public final Activity activity;
	public final Context context;
	public final LocaleManager localeManager;
	/**
	 * When set, show puts these in place of the dialog's own buttons; they persist across shows.
	 */
	public Button positiveButton = null;
	public Button neutralButton = null;
	public Button negativeButton = null;
	public Dialog dialog = null;
	public Drawable backgroundDrawable = null;
	public String lastSourceId = null;
	/**
	 * Replacement button height in pixels; the neutral one gets 1.5 times this width and the
	 * others twice it, so 70 px gives 105x70 and 140x70.
	 */
	public int buttonSize = DeviceInfo.dpToPx(35);


	/**
	 * configure runs before the dialog is created, onShown after it is shown and styled, and
	 * onAction on clicks and on dismissal.
	 */
	public static abstract class Callback {
		/**
		 * Serves both as the button selector given to ButtonAction, where the ENABLE values
		 * combine buttons, and as the event reported to onAction.
		 */
		public enum Action {
			NOW_POSITIVE,
			LATER_NEGATIVE,
			NEVER_NEUTRAL,
			ENABLE_NOW_LATER,
			ENABLE_NOW_LATER_NEVER,
			DISMISSED,
			DISMISSED_TIMEOUT
		}

		public void configure(GlobalDialog globalDialog, AlertDialog.Builder builder) {

		}


		public void onShown(AlertDialog dialog) {

		}


		public abstract void onAction(GlobalDialog globalDialog, DialogInterface dialogInterface, Action action);
	}


	public GlobalDialog(Context context) {
		this.context = context;
		// Left null for any non-Activity context.
		if ( context instanceof Activity ) this.activity = (Activity) context;
		else this.activity = null;
		this.localeManager = LocaleManager.getInstance();

	}


	public void dismiss() {
		if ( dialog != null ) {
			try {
				this.dialog.dismiss();
			} catch (Exception error) {
				ErrorLog.log("J42BD0956E: GlobalDialog.dismiss() error.", error);
			}
			// Cleared even if dismiss threw, so the next show does not report a missing dismiss.
			this.dialog = null;
		}
	}


	/**
	 * @param views        - row or column views
	 * @param percentWidth - dialog width as a percentage
	 * @param callback     - notified of configuration, display and button actions
	 */
	public void show(final String sourceId, final View[] views, final int percentWidth, final Callback callback) {
		// All view work below needs the main thread, so off it the same call is retried there
		// after 10 ms.
		if ( !UiDelayer.isOnMainThread() ) {
			UiDelayer.runOnUiThreadDelayed(activity, 10L, () -> {
				show(sourceId, views, percentWidth, callback);
			}, new View[0]);
		} else {
			if (DebugFlags.enabled) CallTracer.logMessage("J42BD0134D: j42SourceId:" + sourceId);
			// Only reported; the earlier dialog is not dismissed and is overwritten in the field
			// below.
			if ( dialog !=null ) {
				String errMsg = ErrorLog.join("J42BD0142E: Missing call to shutdown.  new:", sourceId, " old:")
					.append(lastSourceId).toString();
				CallTracer.handleException(new DebugException(errMsg));
			}

			try {
				Context context = this.context;
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				View rootView = LayoutHelper.getInstance(this.context).createVisibleColumn(this.context, views);
				builder.setView(rootView);
				builder.setCancelable(true);
				// The dialog starts with no buttons; only callback.configure can add them.
				builder.setNeutralButton(null, null);
				builder.setNegativeButton(null, null);
				builder.setPositiveButton(null, null);

				if (callback != null ) callback.configure(this, builder);

				AlertDialog create = builder.create();
				if (DebugFlags.enabled) {
					// Only recorded with debug flags on, so otherwise the overlap message shows a
					// stale or null old id.
					this.lastSourceId = sourceId;
					CallTracer.logMessage("J42BD0153D: Dialog create:" + sourceId + " " + create);
				}
				this.dialog = create;
				// getButton returns buttons only after show, so every swap and style step must
				// follow this call.
				create.show();
				// Set after show; a callback can still turn it off in onShown, as
				// NonCancelableCallback does.
				create.setCanceledOnTouchOutside(true);

				// position at which the next replacement button is inserted
				int index = 0;
				if (neutralButton != null) {
					neutralButton.setLayoutParams(
						new ViewGroup.LayoutParams(buttonSize * 3 / 2, buttonSize)
					);

					Button button;
					button = create.getButton(DialogInterface.BUTTON_NEUTRAL);
					if (button != null) {
						ViewGroup parent = (ViewGroup) button.getParent();
						parent.removeView(button);
						// A replacement kept from an earlier show still sits in that dialog's bar.
						if (neutralButton.getParent() != null) ((ViewGroup) neutralButton.getParent()).removeView(neutralButton);
						parent.addView(neutralButton, 0);
						index = 2;
					}
				}


				if (negativeButton != null) {
					negativeButton.setLayoutParams(
						new ViewGroup.LayoutParams(buttonSize * 2, buttonSize)
					);

					Button button = create.getButton(DialogInterface.BUTTON_NEGATIVE);
					if (button != null) {
						ViewGroup parent = (ViewGroup) button.getParent();
						parent.removeView(button);
						if (negativeButton.getParent() != null) ((ViewGroup) negativeButton.getParent()).removeView(negativeButton);
						parent.addView(negativeButton, index);
						index++;
					}
				}

				if ( positiveButton!=null ) {
					positiveButton.setLayoutParams(
						new ViewGroup.LayoutParams(buttonSize * 2, buttonSize)
					);
					Button button = create.getButton(DialogInterface.BUTTON_POSITIVE);
					if (button != null) {
						ViewGroup parent = (ViewGroup) button.getParent();
						parent.removeView(button);
						if (positiveButton.getParent() != null) ((ViewGroup) positiveButton.getParent()).removeView(positiveButton);
						parent.addView(positiveButton, index);
					}
				}

				// Width follows percentWidth while height wraps the content.
				int width = DeviceInfo.percentToPixels(this.context, true, percentWidth, true);
				create.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

				// Styles the buttons returned by getButton; the replacement buttons keep their own
				// backgrounds.
				Button button;
				button = create.getButton(DialogInterface.BUTTON_NEGATIVE);
				if ( button != null ) button.setBackground(context.getResources().getDrawable(android.R.drawable.btn_default_small));
				button = create.getButton(DialogInterface.BUTTON_NEUTRAL);
				if ( button != null ) button.setBackground(context.getResources().getDrawable(android.R.drawable.btn_default_small));
				button = create.getButton(DialogInterface.BUTTON_POSITIVE);
				if ( button != null ) button.setBackground(context.getResources().getDrawable(android.R.drawable.btn_default_small));


				// Fires for every dismissal, including after a click or cancel, but does not clear
				// this.dialog; only dismiss() does that.
				create.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						if (callback != null) callback.onAction(GlobalDialog.this, dialog, Callback.Action.DISMISSED);
					}
				});


				if ( callback != null ) callback.onShown(create);

				Window window = create.getWindow();
				// A custom backgroundDrawable wins; otherwise the decor view gets dynamic colors,
				// a dark primary background and 3 dp padding.
				if (backgroundDrawable != null && window != null) {
					window.getDecorView().setBackground(backgroundDrawable);
				} else if (window != null) {
					ViewGroup window_root = (ViewGroup) window.getDecorView();
					if (window_root != null) {
						DynamicColorManager.applyToViewTree(this.context, window_root, null);
						int backgroundColor = DynamicColorManager.getPrimaryDarkColor(DebugFlags.enabled ? context : context);
						window_root.setBackgroundColor(backgroundColor);
						int padding = DeviceInfo.dpToPx(3);
						window_root.setPadding(padding, padding, padding, padding);
					}
				}
			} catch (Exception error) {
				CallTracer.handleException(error);
			}
		}
	}


	public void show(String sourceId, View onlyView, int percentWidth, final Callback callback) {
		this.show(sourceId, new View[] { onlyView }, percentWidth, callback);
	}


	/**
	 * buttons picks which buttons ButtonAction adds; the width is fixed at 80 percent and callback
	 * may be null.
	 */
	public void showWithButtons(
		String sourceId,
		Callback.Action buttons,
		String titleText,
		String bodyText,
		Callback callback
	) {
		try {
			ArrayList<View> entries = new ArrayList<View>();
			UiTheme uiTheme = UiTheme.getInstance(context);
			entries.add(uiTheme.createToolbar(context, titleText));
			entries.add(uiTheme.createTextView(context, bodyText));
			{
				Context context = this.context;
				View line= new View(context);
				// A 1 dp full-width divider under the body text.
				line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)DeviceInfo.dipToPixels(context, 1)));
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) line.getLayoutParams();
				line.setBackgroundColor(0xFF424242);
				entries.add(line);
			}
			ViewGroup hiddenColumn = LayoutHelper.getInstance(this.context).createBackLayerColumn(this.context, entries);
			show(sourceId, hiddenColumn, 80, new ButtonAction(this, callback, buttons));
		} catch (Exception error) {
			CallTracer.handleException(error);
		}

	}
}
