/*
 * Base activity that owns two GlobalDialog instances for its lifetime and offers static helpers
 * that build the settings, rating, feedback and developer-page prompts. Each prompt helper loads a
 * localized title and message, wraps the passed ToggleViews in the matching listener and shows it
 * through dialogs, so onCreate must have run first; if it has not, the resulting exception is
 * caught and logged. rotateView clears the toggle's pending flag, may spin its icon by 120
 * degrees, shows the current color index and hands the old flag to a delayed ColorCycleTask. Two
 * debug helpers report a test error, one quietly and one by throwing.
 */
package app.main;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewPropertyAnimator;

import app.dialog.GlobalDialog;
import app.dialog.GlobalDialog.Callback.Action;
import app.dialog.NlsInitializer;
import app.dialog.RotationAnimationTask;
import app.dialog.SpinAnimator;
import app.flags.ui.DynamicColorManager;
import app.log.CallTracer;
import app.res.DrawableIds;
import app.res.StringIds;
import app.widget.ToggleViews;
import app.core.DebugException;
import app.core.DebugFlags;
import app.support.ErrorLog;
import lib.task.DelayedRunner;

/**
 * Base activity that holds two prompt dialogs and shows the settings,
 * rating and feedback prompts.
 */
public abstract class PermissionBaseActivity extends BaseActivity {

    /**
     * Always this same activity, typed as BaseActivity; the prompt listeners reach the activity
     * manager and analytics through it.
     */
    public final BaseActivity context;
    /**
     * Created once in the constructor, holding this activity.
     */
    public final Holder holder;

    // -------------------- SUBCLASS --------------------

    /**
     * Keeps a reference to the owning activity.
     */
    public static class Holder {

        public final PermissionBaseActivity owner;

        /**
         * ctor
         */
        public Holder(PermissionBaseActivity activity) {

            owner = activity;
        }
    }

    // -------------------- DATA --------------------

    public GlobalDialog dialogs;
    /**
     * Built and torn down alongside dialogs, but none of the prompt helpers here show through it.
     */
    public GlobalDialog otherDialogs;

    // -------------------- CONSTRUCTORS --------------------

    /**
     * ctor
     */
    public PermissionBaseActivity(boolean isEnabled_DATA_ACTIVITY, int version, boolean superFlag,
                           boolean debugMode) {

        super(isEnabled_DATA_ACTIVITY, version, superFlag, debugMode);

        context = this;
        holder = new Holder(this);
    }

    // -------------------- INTERFACE BaseActivity --------------------

    /* (non-Javadoc)
    * @see android.app.Activity#onPrepareOptionsMenu(android.view.Menu)
    */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        return (super.onPrepareOptionsMenu(menu));
    }

    // -------------------- Activity --------------------

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Created after super.onCreate, and the prompt helpers can show nothing until this has
        // run.
        dialogs = new GlobalDialog(this); //dialog creator
        otherDialogs = new GlobalDialog(this); //dialog creator
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    public void onDestroy() {

        super.onDestroy();

        // The null checks cover an activity destroyed before onCreate assigned the dialogs.
        if (dialogs != null) { dialogs.dismiss(); }
        if (otherDialogs != null) { otherDialogs.dismiss(); }

        // Constructs an NlsInitializer only while the static instance is still null.
        if (NlsInitializer.instance == null) { new NlsInitializer(); }
    }

    // -------------------- DEBUG --------------------

    /**
     * Reports a test exception without crashing, for debugging only.
     */
    public static void runCrashTest(PermissionBaseActivity activity) {

        // force reporting on when the flag is set
        if (DebugFlags.enabled) {
            // Sets the static reporting flag before logging and leaves it on afterwards; with
            // DebugFlags.enabled false the current value is kept.
            CallTracer.crashlyticsEnabled = true;
        }
        CallTracer.logError("J42MO0418D: Debug crash test.");
        // The exception is handed to CallTracer rather than thrown, so the caller carries on.
        CallTracer.handleException(new DebugException("J42MO0419D: Debug crash test."));
    } // runCrashTest()

    /**
     * Forces a crash (via java exception), for debugging only.
     */
    public static void runFatalCrashTest(PermissionBaseActivity activity) {

        // force reporting on when the flag is set
        if (DebugFlags.enabled) {
            CallTracer.crashlyticsEnabled = true;
        }
        CallTracer.logError("J42MO0424D: Debug crash test - fatal.");
        // Thrown straight to the caller; unlike runCrashTest, nothing here catches it.
        throw new DebugException("J42MO0425D: Debug crash test - fatal.");
    }


    // -------------------- USER PROMPT --------------------

    /**
     * Show the developer page 'prompt'.
     */
    public static void showDeveloperPagePrompt(PermissionBaseActivity activity, ToggleViews settings) {

        // Any exception while loading strings or showing the prompt is caught and passed to ErrorLog.log
        // with its tag. The caller never sees it.
        try {
            // Both strings come from appManager, so a failed lookup also lands in the catch below.
            String title = activity.appManager.getLocalizedText(StringIds.j42_java42_mobile_permission_title);
            String message = activity.appManager.getLocalizedText(StringIds.app_text_java42_mobile_permission);
            Action enableAction = GlobalDialog.Callback.Action.ENABLE_NOW_LATER;
            String url = "https://play.google.com/store/apps/developer?id=Example+Apps";


            // The listener keeps the URL and toggle views for when a button is pressed.
            MobileDialogListener listener = new MobileDialogListener(activity, url, settings);


            activity.getResources().getDrawable(DrawableIds.logo_java42_050x050);

            // Shown through dialogs, which is null until onCreate runs; that case also ends in
            // ErrorLog.
            activity.dialogs.showWithButtons("J42MO0378D", enableAction, title, message, listener);
        } catch (Exception e) {
            ErrorLog.log("J42MO0416E: Example Apps", e);
        }
    } // showDeveloperPagePrompt()

    /**
     * Show the "App Settings" 'prompt'.
     */
    public static void showAppSettingsPrompt(PermissionBaseActivity activity, ToggleViews settings) {

        // Same steps as the developer-page prompt but without a URL; failures are logged under the
        // AppSettings tag.
        try {
            String title = activity.appManager.getLocalizedText(StringIds.j42_app_device_application_settings_permission_title);
            String message = activity.appManager.getLocalizedText(StringIds.app_text_app_device_application_settings_permission);
            Action enableAction = Action.ENABLE_NOW_LATER;

            AppSettingsListener listener = new AppSettingsListener(activity, settings);

            activity.getResources().getDrawable(DrawableIds.logo_java42_050x050);

            // The app, sound and TTS prompts all pass this same dialog id to showWithButtons.
            activity.dialogs.showWithButtons("J42MO0565", enableAction, title, message, listener);
        } catch (Exception e) {
            ErrorLog.log("J42MO0532E: AppSettings", e);
        }
    } // showAppSettingsPrompt()

    /**
     * Show the "Sound Settings" 'prompt'.
     */
    public static void showSoundSettingsPrompt(PermissionBaseActivity activity, ToggleViews settings) {

        try {
            String title = activity.appManager.getLocalizedText(StringIds.j42_app_device_sound_settings_permission_title);
            String message = activity.appManager.getLocalizedText(StringIds.app_text_app_device_sound_settings_permission);
            Action enableAction = Action.ENABLE_NOW_LATER;

            SoundSettingsListener listener = new SoundSettingsListener(activity, settings);

            activity.getResources().getDrawable(DrawableIds.logo_java42_050x050);

            activity.dialogs.showWithButtons("J42MO0565", enableAction, title, message, listener);
        } catch (Exception e) {
            ErrorLog.log("J42MO0673E: Sound Settings", e);
        }
    } // showSoundSettingsPrompt()

    /**
     * Show the "TTS Settings" 'prompt'.
     */
    public static void showTtsSettingsPrompt(PermissionBaseActivity activity, ToggleViews settings) {

        try {
            String title = activity.appManager.getLocalizedText(StringIds.j42_app_device_tts_settings_permission_title);
            String message = activity.appManager.getLocalizedText(StringIds.app_text_device_tts_settings_permission);
            Action enableAction = Action.ENABLE_NOW_LATER;

            TtsSettingsListener listener = new TtsSettingsListener(activity, settings);

            activity.getResources().getDrawable(DrawableIds.logo_java42_050x050);

            activity.dialogs.showWithButtons("J42MO0565", enableAction, title, message, listener);
        } catch (Exception e) {
            ErrorLog.log("J42MO0730E: TTS Settings", e);
        }
    } // showTtsSettingsPrompt()

    /**
     * Show the "Your Rating" 'prompt'.
     */
    public static void showRatingPrompt(PermissionBaseActivity activity, ToggleViews settings, String appPackage) {

        try {
            String title = activity.appManager.getLocalizedText(StringIds.j42_your_rating_permission_title);
            String message = activity.appManager.getLocalizedText(StringIds.app_text_your_rating_permission);
            // Built by plain concatenation with no encoding, so appPackage must already be a bare
            // package name.
            String url = "https://play.google.com/store/apps/details?id=" + appPackage;
            Action enableAction = Action.ENABLE_NOW_LATER;


            RatingDialogListener listener = new RatingDialogListener(activity, url, settings);


            activity.getResources().getDrawable(DrawableIds.logo_java42_050x050);

            activity.dialogs.showWithButtons("J42MO0319", enableAction, title, message, listener);
        } catch (Exception e) {
            ErrorLog.log("J42MO0358E: Your Rating", e);
        }
    } // showRatingPrompt()

    /**
     * Show the "Feedback" 'prompt'.
     */
    public static void showFeedbackPrompt(PermissionBaseActivity activity, ToggleViews settings, String appPackage, String emailAddress) {

        try {
            String title = activity.appManager.getLocalizedText(StringIds.j42_feedback_permission_title);
            String message = activity.appManager.getLocalizedText(StringIds.app_text_feedback_permission);
            Action enableAction = GlobalDialog.Callback.Action.ENABLE_NOW_LATER;


            // Unlike the rating and developer-page prompts, this listener gets the package name
            // and email address rather than a prebuilt URL.
            FeedbackDialogListener listener = new FeedbackDialogListener(activity, appPackage, emailAddress, settings);


            activity.getResources().getDrawable(DrawableIds.logo_java42_050x050);

            activity.dialogs.showWithButtons("J42MO0498", enableAction, title, message, listener);
        } catch (Exception e) {
            ErrorLog.log("J42MO0543E: Feedback", e);
        }
    } // showFeedbackPrompt()

    /**
     * Clears the pending flag and, when asked, rotates the icon by 120 degrees
     * (backwards if the flag was set). Then shows the current color index and
     * schedules a ColorCycleTask.
     */
    public static void rotateView(PermissionBaseActivity activity, ToggleViews listener, boolean animateFlag) {

        // Read before clearing, because the old value picks the rotation direction and is also
        // passed to ColorCycleTask.
        boolean oldFlag = listener.pendingFlag;
        listener.pendingFlag = false;

        if (animateFlag) {
            int range = 120;
            // Example: oldFlag false and labelState 0 give delta 120 and newState 120; oldFlag
            // true and labelState 120 give delta -120 and newState 0.
            int delta = (oldFlag ? (-1) : 1) * range;

            int newState = listener.labelState + delta;
            // labelState is updated at once, before any animation runs, so a second call starts
            // from the new angle.
            listener.labelState = newState;

            SpinAnimator controller = listener.controller;
            SpinAnimator.RotationDirection direction = SpinAnimator.RotationDirection.CW;
            // Only the icon view is animated; a null icon is skipped, and the color text and
            // delayed task below still run.
            View[] views = {listener.iconView};
            // One slot per view, shared with each RotationAnimationTask through its index.
            ViewPropertyAnimator[] animators = new ViewPropertyAnimator[1];
            for (int index = 0; index < views.length; index++) {
                View view = views[index];
                if (view == null) {
                    continue;
                }
                // reset the view to the animator's start values
                view.clearAnimation();
                // Each start value is applied only when the controller sets it, so unset
                // properties keep the view's current value.
                Float alpha = controller.alpha;
                if (alpha != null) {
                    view.setAlpha(alpha);
                }
                Float scaleX = controller.scaleX;
                if (scaleX != null) {
                    view.setScaleX(scaleX);
                }
                Float scaleY = controller.scaleY;
                if (scaleY != null) {
                    view.setScaleY(scaleY);
                }
                Float translationX = controller.translationX;
                if (translationX != null) {
                    view.setTranslationX(translationX);
                }
                Float translationY = controller.translationY;
                if (translationY != null) {
                    view.setTranslationY(translationY);
                }
                // Posted to the UI thread of the controller's activity with the new absolute angle
                // newState.
                controller.activity.runOnUiThread(
                        new RotationAnimationTask(controller, view, newState, 1, 2000L, animators, index));
            }
        }

        // Makes sure the color manager is set up before its static colorIndex is read.
        DynamicColorManager.checkInitialized();
        // Shows the index as text, for example colorIndex 3 becomes "3".
        listener.showText(DynamicColorManager.colorIndex + "", false);

        // The color cycle is scheduled with a delay of 10 and the flag as it was before clearing,
        // whatever animateFlag was.
        DelayedRunner.runDelayed(10L, new ColorCycleTask(activity, oldFlag, listener));
    } // rotateView()
}
