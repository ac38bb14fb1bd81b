/*
 * Handles the buttons of the sound-settings prompt built by
 * PermissionBaseActivity.showSoundSettingsPrompt. Each press is logged as an analytics event. The
 * first action also tries to open the system sound settings screen, and opens an in-app dialog if
 * that fails. The prompt is dismissed whichever button was pressed.
 */
package app.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import app.dialog.GlobalDialog;
import app.widget.ToggleViews;
import app.support.AppHelpers;

/**
 * Listener for the sound settings prompt
 */
public class SoundSettingsListener extends GlobalDialog.Callback {

    /**
     * Its context field is the route to analytics and the dialog manager.
     */
    public final PermissionBaseActivity activity;
    public final ToggleViews settings;

    public SoundSettingsListener(PermissionBaseActivity activity, ToggleViews settings) {

        this.activity = activity;
        this.settings = settings;
    }

    @Override
    public void onAction(GlobalDialog dlg, DialogInterface thisDlg,
                         Action action) {

        // Positions 0, 1 and 2 map to now, later and never; any other ordinal logs nothing but is
        // still dismissed.
        switch (action.ordinal()) {

            case 0: // now
                activity.context.activityManager.activity.analytics.trackUserEvent("CLK_HELP_SOUND_NOW");

                // The sound settings action needs no data URI, unlike the app-details intent.
                Intent intent = new Intent(Settings.ACTION_SOUND_SETTINGS);
                // When startChooser returns false, the sound fallback dialog opens instead, tied to the
                // same toggle views.
                if (false == AppHelpers.startChooser(activity.context, intent, "Select", null)) {

                    activity.context.activityManager.startDialog(activity.context,
                            "J42MO0658D: DevSound", settings);
                }
                break;

            case 1: // later

                activity.context.activityManager.activity.analytics.trackUserEvent("CLK_HELP_SOUND_LATER");
                break;

            case 2: // never

                activity.context.activityManager.activity.analytics.trackUserEvent("CLK_HELP_SOUND_NEVER");
                break;
        }
        // Runs after every branch, including an unmatched ordinal.
        dlg.dismiss();
    }
}
