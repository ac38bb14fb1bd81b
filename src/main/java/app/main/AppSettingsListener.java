/*
 * Handles the buttons of the app-settings prompt built by
 * PermissionBaseActivity.showAppSettingsPrompt. Each press is logged as an analytics event. The
 * first action also tries to open the system details screen for this package, and opens an in-app
 * dialog if that fails. The prompt is dismissed whichever button was pressed.
 */
package app.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import app.dialog.GlobalDialog;
import app.widget.ToggleViews;
import app.support.AppHelpers;

/**
 * Listener for the app settings prompt
 */
public class AppSettingsListener extends GlobalDialog.Callback {

    /**
     * Used for its package name and as the route, through context, to analytics and the dialog
     * manager.
     */
    public final PermissionBaseActivity activity;
    public final ToggleViews settings;

    public AppSettingsListener(PermissionBaseActivity activity, ToggleViews settings) {

        this.activity = activity;
        this.settings = settings;
    }

    @Override
    public void onAction(GlobalDialog dlg, DialogInterface thisDlg,
                         Action action) {

        // Branches on the enum position, so the order of the Action constants decides which event
        // is logged; an ordinal above 2 logs nothing but still reaches the dismiss below.
        switch (action.ordinal()) {

            case 0: // now
                activity.context.activityManager.activity.analytics.trackUserEvent("CLK_HELP_APP_NOW");

                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The package: scheme URI points the details screen at this app's own package.
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                // When startChooser returns false, the app-settings fallback dialog opens instead, tied to
                // the same toggle views.
                if (false == AppHelpers.startChooser(activity.context, intent, "Select", null)) {

                    activity.context.activityManager.startDialog(activity.context,
                            "J42MO0601D: DevApp", settings);
                }
                break;

            case 1: // later

                activity.context.activityManager.activity.analytics.trackUserEvent("CLK_HELP_APP_LATER");
                break;

            case 2: // never

                activity.context.activityManager.activity.analytics.trackUserEvent("CLK_HELP_APP_NEVER");
                break;
        }
        dlg.dismiss();
    }
}
