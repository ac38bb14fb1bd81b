/*
 * Handles the three choices of the feedback prompt. The first choice logs an optional help-text
 * version from remote config and builds a mailto SENDTO intent with a localized subject and body.
 * It tries to open that intent aimed at Gmail when Gmail can handle it, and otherwise, or after a
 * failed attempt, with no fixed component. If no chooser starts, it shows a fallback dialog
 * through the activity manager with the stored callback. The other two choices only record
 * analytics events, and the dialog is dismissed at the end.
 */
package app.main;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import app.support.AppHelpers;
import app.auth.session.RemoteConfigManager;
import app.core.DebugException;
import app.core.DebugFlags;
import app.dialog.GlobalDialog;
import app.dialog.LocaleManager;
import app.flags.ui.ImmersiveHelper;
import app.log.CallTracer;
import app.res.StringIds;
import app.support.ErrorLog;
import app.widget.ToggleViews;

import com.symevex.android42.activity.J42Data_Application;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FeedbackDialogListener extends GlobalDialog.Callback {
    public final PermissionBaseActivity activity;
    public final String featureName;
    public final String userName;
    public final ToggleViews callback;

    public FeedbackDialogListener(PermissionBaseActivity activity, String featureName, String userName, ToggleViews callback)
    {
        this.activity = activity;
        this.featureName = featureName;
        this.userName = userName;
        this.callback = callback;
    }

    @Override
    public void onAction(GlobalDialog dialog, DialogInterface dialogInterface, Action action)
    {
        String emailInstance;
        boolean finished;
        int subjectString;
        int bodyString;
        // Branches on the enum ordinal, so reordering the Action constants changes which branch
        // runs. Ordinals above 2 match no case and only dismiss the dialog.
        switch (action.ordinal()) {
            case 0: {
                activity.context.activityManager.activity.analytics.trackUserEvent("CLK_HELP_FEEDBACK_NOW");
                String configValue = null;
                // The help-text lookup only feeds a debug log. Any failure, such as text that is
                // not a JSON object or has no helpText key, goes to CallTracer.handleException and
                // the email flow still continues.
                try {
                    J42Data_Application.AppConfigKey config = J42Data_Application.AppConfigKey.HELP_TEXT;
                    configValue = RemoteConfigManager.getString(config);
                    if ((configValue != null) && (!configValue.equalsIgnoreCase(""))) {
                        JSONObject configObjs = new JSONObject(configValue);
                        String helpText = "helpText";
                        Object helpVal = configObjs.get(helpText);
                        String versionText = "Version: 1.0." + helpVal.toString();
                        if (DebugFlags.enabled) {
                            CallTracer.logMessage("" + versionText);
                        }
                    }
                } catch (Exception exc) {
                    CallTracer.handleException(new DebugException(ErrorLog.label("J42NO0282E: string:", configValue), exc));
                }

                subjectString = StringIds.app_text_enhancement_request_email_subject;
                bodyString = StringIds.app_text_enhancement_request_email_body;

                LocaleManager lm = activity.appManager;
                // featureName, userName and an empty string are passed as arguments to the subject
                // template; the body takes none.
                String subject = lm.getLocalizedText(subjectString, featureName, userName, "");
                String body = lm.getLocalizedText(bodyString);

                J42Data_Application.AppConfigKey config = J42Data_Application.AppConfigKey.EMAIL_TO_FEATURE;
                emailInstance = RemoteConfigManager.getString(config);
                // A null or empty remote value falls back to the fixed address, so the intent
                // always has one recipient.
                if ((emailInstance == null) || emailInstance.isEmpty()) {
                    emailInstance = "support@mail.example";
                }

                Context context = activity.context;

                if (DebugFlags.enabled) {
                    CallTracer.logSeparator();
                }
                LocaleManager instance = LocaleManager.getInstance();

                // This same list of package names is passed to every startChooser attempt below.
                ArrayList<String> backupPackages = new ArrayList<>();
                backupPackages.add("com.android.fallback");
                backupPackages.add("com.paypal.android");
                backupPackages.add("com.kmart");

                Intent email = new Intent("android.intent.action.SENDTO");
                email.setData(Uri.parse("mailto:"));
                email.putExtra("android.intent.extra.EMAIL", new String[]{emailInstance});
                email.putExtra("android.intent.extra.SUBJECT", subject);
                email.putExtra("android.intent.extra.TEXT", body);
                ImmersiveHelper.checkManaged();
                // Lists the activities that can handle the mailto intent. The loop keeps the first
                // one from the Gmail package, so className stays null when Gmail is not among
                // them.
                List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(email, 0);
                String className = null;
                for (ResolveInfo info : resInfo) {
                    if (info.activityInfo.packageName.equals("com.google.android.gm")) {
                        className = info.activityInfo.name;
                        break;
                    }
                }

                // prefer Gmail, fall back to any mail app
                if (className != null && !className.isEmpty()) {
                    email.setComponent(new ComponentName("com.google.android.gm", className));
                    String prompt = instance.getLocalizedText(app.res2.StringIds.J42HA0421I);
                    finished = AppHelpers.startChooser(context, email, prompt, 0, backupPackages);
                    // If the Gmail-targeted start fails, the component is cleared and the same
                    // intent is tried again so any mail handler can take it.
                    if (!finished) {
                        email.setComponent(null);
                        prompt = instance.getLocalizedText(app.res2.StringIds.J42HA0421I);
                        finished = AppHelpers.startChooser(context, email, prompt, 0, backupPackages);
                    }
                } else {
                    String prompt = instance.getLocalizedText(app.res2.StringIds.J42HA0421I);
                    finished = AppHelpers.startChooser(context, email, prompt, 0, backupPackages);
                }

                Object resultValue = finished ? Boolean.TRUE : Boolean.FALSE;
                if (DebugFlags.enabled) {
                    CallTracer.logExit(new Object[]{resultValue});
                }
                // The fallback dialog opens only when no attempt started, and it carries the
                // original callback.
                if (!finished) {
                    activity.context.activityManager.startDialog(activity.context, "J42MO0530D: Feedback", callback);
                }
                break;
            }

            case 1:
                activity.context.activityManager.activity.analytics.trackUserEvent("CLK_HELP_FEEDBACK_LATER");
                break;
            case 2:
                activity.context.activityManager.activity.analytics.trackUserEvent("CLK_HELP_FEEDBACK_NEVER");
                break;
        }
        // Runs after every branch, including ordinals that have no case.
        dialog.dismiss();
    }
}
