/*
 * Result handler that, when told the version data is available, compares the app's version with
 * CURRENT_VERSION from remote config. If the app is older, it shows an update notice and fades a
 * banner in, then schedules a FadeInBannerTask that fades the banner out after 5000. In either
 * case the boolean result is passed on to next.
 */
package app.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import app.support.AppHelpers;
import app.auth.session.RemoteConfigManager;
import app.core.DebugFlags;
import app.core.ResultCallback;
import app.dialog.LocaleManager;
import app.flags.ui.UiDelayer;
import app.flags.ui.ViewUtils;
import app.log.CallTracer;
import app.res.StringIds;
import app.support.ErrorLog;
import ui.ripple.touch.TouchRipple;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.symevex.android42.activity.J42Data_Application;
import com.symevex.android42.types.android.J42TextView;

public class UpdateAvailableCallback implements ResultCallback {
    public final Context context;
    public final int version;
    public final Drawable icon;
    public final int messageResId;
    public final TextView bannerView;
    public final ResultCallback next;

    @Override
    public Object onResult(Object arg) {
        // arg must be a Boolean; null or any other type throws here, before next is called.
        boolean haveCurrentVersion = ((Boolean)arg).booleanValue();
        if (haveCurrentVersion) {
            long currentVersion = 0;
            try {
                J42Data_Application.AppConfigKey ack = J42Data_Application.AppConfigKey.CURRENT_VERSION;
                // The value comes from the live FirebaseRemoteConfig when the manager is
                // initialized, and otherwise from the string returned by
                // RemoteConfigManager.getString.
                if (RemoteConfigManager.initialized) {
                    FirebaseRemoteConfig rcManager = RemoteConfigManager.getConfig();
                    if (rcManager == null) {
                        currentVersion = 0;
                    } else {
                        // Looks in the activated values first, then the defaults. If neither has
                        // a value, the version is 0.
                        currentVersion = rcManager.getLong("CURRENT_VERSION");
                    }
                } else {
                    try {
                        Object objValue = RemoteConfigManager.defaults.get("CURRENT_VERSION");
                        StringBuilder sb = new StringBuilder();
                        sb.append(objValue);
                        sb.toString();
                        String str = RemoteConfigManager.getString(ack);
                        // Long.valueOf throws NumberFormatException for null or non-numeric text,
                        // which leaves the version at 0.
                        currentVersion = Long.valueOf(str);
                    } catch (NumberFormatException exc) {
                        // ignore

                        currentVersion = 0;
                    }
                }
            } catch (Exception exc) {
                // Any other failure is logged, and currentVersion keeps whatever it held, 0 unless
                // a read succeeded.
                CallTracer.handleException(exc);
            }
            if (DebugFlags.enabled) {
                CallTracer.logMessage("J42RC0263D: CURRENT_VERSION " + currentVersion);
            }
            CallTracer.logError("J42RC0266D: RemoteKey:CURRENT_VERSION " + currentVersion);
            CallTracer.logError("J42AM1957D: Version actual:" + this.version + " expacted:" + currentVersion);
            // For example, version 41 against CURRENT_VERSION 42 shows the update; 42 against 42
            // does not.
            if (this.version < currentVersion) {
                Drawable d = this.icon;
                // The notice is shown only when an icon was supplied; the banner part below runs
                // either way.
                if (d != null) {
                    Context context = this.context;
                    int resId = this.messageResId;
                    int textResId = StringIds.app_text_update_available;
                    Integer backgroundColor = Integer.valueOf(-13159112);
                    LocaleManager lm = LocaleManager.getInstance();
                    AppHelpers.showNotice(context, 17, d, lm.getLocalizedText(resId), lm.getLocalizedText(textResId), 1, 80, backgroundColor, null);
                }
                try {
                    // A J42TextView also gets its ripple manager enabled and a badge value. Either
                    // kind of view is set to alpha 0 first, so fadeInView brings it up from
                    // invisible.
                    if (bannerView instanceof J42TextView) {
                        TextView tv = bannerView;
                        TouchRipple mg = ((J42TextView)tv).getManager();
                        mg.config.enabled = true;
                        mg.config.badge = -53;
                        tv.setAlpha(0.0f);
                        ViewUtils.fadeInView((Activity)context, 10, 1000, tv, null);
                    } else if (bannerView != null) {
                        bannerView.setAlpha(0.0f);
                        ViewUtils.fadeInView((Activity)context, 10, 1000, bannerView, null);
                    }

                    // Schedules the fade-out of the same banner after the delay, through
                    // FadeInBannerTask.
                    if (bannerView != null) {
                        UiDelayer.scheduleDelayed(context, 5000, new FadeInBannerTask(this));
                    }
                } catch (Exception exc) {
                    ErrorLog.log("J42MA0284E:", exc);
                }
            }
        }

        // Runs whether or not an update was found, and passes on the original flag.
        if (next != null) {
            next.onResult(Boolean.valueOf(haveCurrentVersion));
        }

        return null;
    }

    public UpdateAvailableCallback(BaseActivity.ActivityManager2 activityManager, Context context, int version, Drawable icon, int messageResId, TextView bannerView, ResultCallback next) {
        this.context = context;
        this.version = version;
        this.icon = icon;
        this.messageResId = messageResId;
        this.bannerView = bannerView;
        this.next = next;
    }
}
