/*
 * Receives the Boolean outcome of remote config setup. On true, it checks that the fetched
 * application name matches the expected one, and reports a DebugException through CallTracer on a
 * mismatch. On false, it logs setup hints in debug builds. In debug builds it then shows a
 * snackbar with the status. The context must be an Activity, because it is cast to reach the
 * content view.
 */
package app.auth.session;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.symevex.android42.activity.J42Data_Application;

import app.log.CallTracer;
import app.core.DebugException;
import app.core.DebugFlags;
import app.core.ResultCallback;

public final class ConfigStatusNotifier implements ResultCallback<Void, Boolean> {
    public final String expectedAppName;
    public final Context context;

    public ConfigStatusNotifier(final String expectedAppName, final Context context) {
        this.expectedAppName = expectedAppName;
        this.context = context;
    }

    /**
     * The status must be non-null, because unboxing a null Boolean in the if throws
     * NullPointerException.
     */
    @Override
    public Void onResult(final Boolean status) {
        String message = null;

            if (status) {
                message = "RemoteConfig: Active";
                // RemoteConfigManager.getString never returns null (a null lookup becomes ""), so
                // calling equals on the result cannot throw.
                String appName = RemoteConfigManager.getString(J42Data_Application.AppConfigKey.APPLICATION_NAME);
                // A mismatch is reported but does not change the message: the status stays
                // "Active".
                if (!appName.equals(expectedAppName)) {
                    String errMsg = "J42RC0063: FB RC appName error. RemoteActual:" + appName
                            + "  LocalExpected:" + expectedAppName;
                    Exception firebaseException = new DebugException(errMsg);
                    CallTracer.logThrowable("J42RC0079E: FB RC name error:" + firebaseException.getMessage(), firebaseException);
                    CallTracer.handleException(firebaseException);
                } else {
                    CallTracer.logInfo("J42RC0084D: FB RC name as expected:" + expectedAppName);
                }
            } else {
                message = "RemoteConfig: Not Active";
                if (DebugFlags.enabled) {
                    CallTracer.logMessage("J42RC0118E: Verify app      config file  --> google-services.json                             <--");
                    CallTracer.logMessage("J42RC0118E: Verify app     build.gradle  --> apply plugin: 'com.google.gms.google-services'   <--");
                    CallTracer.logMessage("J42RC0118E: Verify project build.gradle  --> classpath 'com.google.gms:google-services:4.3.0' <--");
                    CallTracer.logMessage("J42RC0118E: Verify project build.gradle  --> apply plugin: 'io.fabric'                        <--");
                }
            }

            if (DebugFlags.enabled) {
                // The snackbar is anchored on the activity's root content view. The duration is
                // 2000 ms.
                View view = ((Activity) context).findViewById(android.R.id.content);
                BaseTransientBottomBar snackBar = Snackbar.make(view, message, 2000);
                snackBar.show();
            }

        // The callback has type Void, so it always returns null.
        return null;
    }

}
