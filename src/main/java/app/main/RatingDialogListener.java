/*
 * Handles the three-button rating prompt. The first choice logs an event and opens url with a VIEW
 * intent through startChooser; if that reports false, a fallback dialog is started with the stored
 * callback. The later and never choices only log their events, and the dialog is dismissed
 * whatever was chosen.
 */
package app.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.support.AppHelpers;
import app.core.DebugFlags;
import app.dialog.GlobalDialog;
import app.log.CallTracer;
import app.widget.ToggleViews;

public class RatingDialogListener extends GlobalDialog.Callback {
    public final PermissionBaseActivity activity;
    public final String url;
    public final ToggleViews callback;

    public RatingDialogListener(PermissionBaseActivity activity, String url, ToggleViews callback)
    {
        this.activity = activity;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void onAction(GlobalDialog dialog, DialogInterface dialogInterface, Action action)
    {
        if (DebugFlags.enabled) {
            CallTracer.logMessage("" + action);
        }
        // The choice is read by enum ordinal, so the order of the Action constants decides which
        // branch runs.
        switch (action.ordinal()) {
            case 0:
                activity.context.activityManager.activity.analytics.trackUserEvent("CLK_HELP_RATING_NOW");
                // The fallback dialog appears only when the chooser could not be started.
                if (!AppHelpers.startChooser(activity, new Intent("android.intent.action.VIEW", Uri.parse(url)), null, null)) {
                    activity.context.activityManager.startDialog(activity.context, "J42MO0330D: Rating", callback);
                }
                break;
            case 1:
                activity.context.activityManager.activity.analytics.trackUserEvent("CLK_HELP_RATING_LATER");
                break;
            case 2:
                activity.context.activityManager.activity.analytics.trackUserEvent("CLK_HELP_RATING_NEVER");
                break;
            default:
                break;
        }
        dialog.dismiss();
    }
}
