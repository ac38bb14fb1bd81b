/*
 * Fades the banner view of the given UpdateAvailableCallback out. It uses that callback's context,
 * which must be an Activity for the cast to succeed.
 */
package app.main;

import android.app.Activity;

import app.flags.ui.ViewUtils;

public class FadeInBannerTask implements Runnable {
    public final UpdateAvailableCallback host;

    public FadeInBannerTask(UpdateAvailableCallback host)
    {
        this.host = host;
    }

    @Override
    public void run() {
        ViewUtils.fadeOutView((Activity)host.context, 10, 1000, host.bannerView, null);
    }
}
