package app.auth.session;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

/**
 * Sets up the FirebaseApp that the remote config, sign-in and document stores run on, and names
 * the document each kind of uploaded data goes to.
 */
public final class AuthConfig {

    /**
     * The kinds of uploaded data. path is the document path: "$0" becomes the app id plus the
     * debug suffix, "$1" the version.
     */
    public enum AppInstance {
        COMMON("common/$0/versions/$1"),
        COMMON_HITS("hits/$0/versions/$1"),
        DEFAULT("meta/$0/versions/$1"),
        DEBUG("debug/$0/versions/$1");

        public final String path;

        AppInstance(final String path) {
            this.path = path;
        }
    }

    /**
     * Initializes the default FirebaseApp once per process. The options name no real project: the
     * services behind them are the local stand-ins. Returns true when the app is ready.
     */
    public static synchronized boolean initialize(final Context context, final AppInstance instance) {
        for (FirebaseApp app : FirebaseApp.getApps(context)) {
            if (app.isDefaultApp()) {
                return true;
            }
        }
        FirebaseOptions options = new FirebaseOptions.Builder()
                .setApplicationId("local-stand-in")
                .setProjectId(context.getPackageName())
                .build();
        return FirebaseApp.initializeApp(context, options) != null;
    }

    /**
     * Every kind of data uses the default app.
     */
    public static FirebaseApp getFirebaseApp(final Context context, final AppInstance instance) {
        initialize(context, instance);
        return FirebaseApp.getInstance();
    }
}
