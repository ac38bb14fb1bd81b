/*
 * Looks up string resources in two forms: the context's own Resources and a copy configured for
 * English. getLocalizedText prefers the context's resources and falls back to the English copy
 * through getText. initialize must succeed first; until then getLocalizedText returns a
 * placeholder. One instance is shared through a static field that the constructor sets.
 */
package app.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import app.log.CallTracer;

import app.core.DebugException;

import java.util.Locale;

public class LocaleManager {
    /**
     * Set by the constructor, so the first getInstance call creates the shared instance and later
     * calls return it.
     */
    public static LocaleManager instance;
    public Resources originalResources;
    public boolean initialized;
    public Resources localizedResources;
    public Configuration localizedConfiguration;
    
    public LocaleManager() {
        LocaleManager.instance = this;
    }
    
    public static LocaleManager getInstance() {
        if (LocaleManager.instance != null) {
            return LocaleManager.instance;
        }
        return new LocaleManager();
    }
    
    public final String getText(final int resId, final Object... formatArgs) {
        // Returned when initialize has not produced English resources or the lookup throws.
        String s = "Missing Text";
        try {
            if (this.localizedResources != null) {
                // No or empty formatArgs give the plain string; otherwise it is formatted, so a
                // pattern with one argument and formatArgs {3} puts 3 in its place.
                s = ((formatArgs == null || formatArgs.length <= 0) ? this.localizedResources.getString(resId) : this.localizedResources.getString(resId, formatArgs));
            }
        }
        catch (Exception ex) {
            CallTracer.handleException(new DebugException("J42HN0058E: NLS problem. ", ex));
        }
        return s;
    }
    
    public void initialize(final Context context) {
        // originalResources is set before any step can fail, so initialization is attempted once
        // per instance; after a failed attempt initialized stays false.
        if (!this.initialized && this.originalResources == null) {
            this.originalResources = context.getResources();
            Resources resources = null;
            if (context.getResources() != null) {
                final Configuration configuration = context.getResources().getConfiguration();
                if (configuration != null) {
                    // The copy changes only the locale, and the resulting configuration context
                    // yields English Resources without altering the passed context.
                    final Configuration englishConfiguration = new Configuration(configuration);
                    englishConfiguration.setLocale(Locale.ENGLISH);
                    final Context configurationContext = context.createConfigurationContext(englishConfiguration);
                    if (configurationContext != null) {
                        this.localizedResources = configurationContext.getResources();
                        this.initialized = true;
                    }
                    else {
                        this.localizedResources = null;
                        CallTracer.handleException(new DebugException("J42HN0047E: NLS problem. "));
                    }
                }
                else {
                    this.localizedResources = null;
                    CallTracer.handleException(new DebugException("J42HN0051E: NLS problem. "));
                }
            }
            else {
                this.localizedResources = null;
                CallTracer.handleException(new DebugException("J42HN0055E: NLS problem. "));
            }
            if (this.localizedResources != null) {
                resources = this.localizedResources;
                this.localizedConfiguration = new Configuration(resources.getConfiguration());
            }
        }
    }
    
    public String getLocalizedText(final int resId, final Object... formatArgs) {
        String s = "Bad NLS";
        if (this.initialized) {
            try {
                if (this.originalResources != null) {
                    s = ((formatArgs == null || formatArgs.length <= 0) ? this.originalResources.getString(resId) : this.originalResources.getString(resId, formatArgs));
                }
                else {
                    s = this.getText(resId, formatArgs);
                }
            }
            catch (Exception ex) {
                CallTracer.handleException(new DebugException("J42HN0072E: NLS problem. ", ex));
                // A failed lookup, such as a missing resource id, is reported and retried against
                // the English resources.
                s = this.getText(resId, formatArgs);
            }
        }
        else if (CallTracer.printOnce("")) {
            CallTracer.handleException(new DebugException("J42HN0101E: NLS problem."));
        }
        return s;
    }
}
