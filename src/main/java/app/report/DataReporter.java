package app.report;

import android.content.Context;

import com.google.firebase.FirebaseApp;

import app.auth.session.AuthConfig;
import app.auth.session.FirebaseAuthController;
import app.auth.session.SignInCallback;
import app.core.Result;
import app.core.ResultCallback;
import app.log.CallTracer;

import java.util.HashMap;

/**
 * The analytics side of DataEventTracker: logs single events, and sends the stored counters to
 * their document.
 */
public final class DataReporter {

    /**
     * Logs one analytics event. Cheap, and never throws.
     */
    public static void logEvent(final Context context, final String event) {
        CallTracer.logInfo("J42DR0027D: Event:" + event);
    }

    /**
     * Signs in, then merges counters and strings into the document type.path with "$0" = appId +
     * debugSuffix and "$1" = version (SignInCallback, DocumentReadListener). callback gets one
     * Result; success means the document was written.
     */
    public static void send(final Context context, final AuthConfig.AppInstance type, final String appId,
                            final String version, final String debugSuffix, final HashMap counters,
                            final HashMap strings, final ResultCallback callback) {
        try {
            FirebaseApp app = AuthConfig.getFirebaseApp(context, type);
            FirebaseAuthController.signIn(app, new SignInCallback(app, type, appId, version, debugSuffix, context,
                    counters, strings, callback));
        } catch (Exception ex) {
            CallTracer.handleException(ex);
            callback.onResult(new Result<>(false, "J42DR0045E: Send failed. " + ex.getMessage()));
        }
    }
}
