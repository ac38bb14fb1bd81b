/*
 * Wraps Firebase Remote Config in static state. init runs three asynchronous steps on the main
 * thread: apply the settings, upload the local defaults, then fetch and activate. Each step starts
 * only when the previous one succeeded. Any failure passes false to the callback and leaves
 * initialized false. Full success sets initialized and passes true. getConfig hands out the
 * Firebase instance only after success. getString reads the remote value and falls back to the
 * locally stored defaults map when the remote value is empty or init never completed.
 */
package app.auth.session;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

import app.log.CallTracer;
import app.core.DebugException;
import app.core.DebugFlags;
import app.core.ResultCallback;

import com.symevex.android42.activity.J42Data_Application;

import java.util.HashMap;
import java.util.Map;

public class RemoteConfigManager
{
    /**
     * Set to true only after fetchAndActivate succeeds. getConfig, getString and FetchWaiter all
     * read it.
     */
    public static boolean initialized;
    /**
     * Maps each key name to its local default value. It is stored before any asynchronous work
     * starts; the settings listener later uploads it, and getString reads it for fallbacks.
     */
    public static Map<String, Object> defaults;

    public static void init(final Context context,
                            Map<String, Object> defaultsRemoteConfig,
                            final ResultCallback<Void, Boolean> callback)
    {
        if (DebugFlags.enabled)
            CallTracer.logEntry(Boolean.valueOf(initialized), defaultsRemoteConfig);

        // The flag stays false until the fetch finishes. A second call made while the first chain
        // is still pending therefore starts another chain and replaces defaults.
        if (! initialized) {
            CallTracer.logInfo("J42RC0054D: FB RC InitStart");
            defaults = defaultsRemoteConfig;
            try {
                // Retrieve firebase.
                final FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
                final boolean debugMode = DebugFlags.enabled;
                // In debug builds fetches may happen every 3600 s; otherwise every 43200 s. Each
                // fetch times out after 60 s.
                final long fetchInterval = (debugMode)
                        ? 60L * 60L    // Fetch every hour.
                        : 60L * 60L * 12L;   // Fetch every 12 hours.

                final FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder()
                        .setMinimumFetchIntervalInSeconds(fetchInterval)
                        .setFetchTimeoutInSeconds(60L)
                        .build();

                // Upload our settings.
                Task<Void> settingsTask = config.setConfigSettingsAsync(settings);
                OnCompleteListener<Void> onSettingsSet = new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> settingsResult) {
                        CallTracer.logInfo("J42RC0073D: FB RC SetConfig. success:" + settingsResult.isSuccessful());
                        if (settingsResult.isSuccessful()) {
                            // The listener reads the static field at completion time, not the init
                            // argument. A later init call that replaced defaults would have its
                            // map uploaded here.
                            Map<String, Object> currentDefaults = defaults;
                            if (currentDefaults != null) {
                                // Upload our defaults to Firebase RC.
                                Task<Void> defaultsTask = config.setDefaultsAsync(currentDefaults);
                                OnCompleteListener<Void> onDefaultsSet = new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(Task<Void> defaultsResult) {
                                        CallTracer.logInfo("J42RC0085D: FB RC SetDefaults. success:" + defaultsResult.isSuccessful());
                                        if (defaultsResult.isSuccessful()) {
                                            Task<Boolean> fetchTask = config.fetchAndActivate();
                                            OnCompleteListener<Boolean> onFetched = new OnCompleteListener<Boolean>() {
                                                @Override
                                                public void onComplete(Task<Boolean> fetchResult) {
                                                    Exception failure;
                                                    try {
                                                        // getResult throws when the task failed. In that
                                                        // case control jumps to the catch below, which
                                                        // reports J42RC0228E and passes false.
                                                        Boolean isUpdated = fetchResult.getResult();
                                                        CallTracer.logInfo("J42RC0202D: RC FetchAndActivate. success:"
                                                                + fetchResult.isSuccessful() + " isUpdated:" + isUpdated);
                                                        if (!fetchResult.isSuccessful()) {
                                                            DebugException error = new DebugException(
                                                                    "J42RC0229E: RC FetchAndActivate failed.", fetchResult.getException());
                                                            // The false result is passed through reportWithNetworkCheck as a
                                                            // callback rather than sent directly.
                                                            CallTracer.reportWithNetworkCheck(context, error, () -> {
                                                                if (callback != null) {
                                                                    callback.onResult(false);
                                                                }
                                                            });
                                                            return;
                                                        }
                                                        if (DebugFlags.enabled) {
                                                            CallTracer.logMessage("J42RC0101I: TASK_FETCH_AND_ACTIVATE complete.  isUpdated:"
                                                                    + isUpdated);
                                                            Map<String, FirebaseRemoteConfigValue> remoteMap = config.getAll();
                                                            StringBuilder builder = new StringBuilder().append("remoteMap size:");
                                                            // If getAll returns a map that is not a HashMap,
                                                            // this cast throws ClassCastException. The catch
                                                            // below then reports it as a failure, even though
                                                            // the fetch itself worked.
                                                            HashMap<String, FirebaseRemoteConfigValue> remoteHashMap = (HashMap) remoteMap;
                                                            CallTracer.logDump(builder.append(remoteHashMap.size()).toString(), remoteMap);
                                                            CallTracer.logMessage("J42RC0105D: FireBase_REMOTE_CONFIG dump:");
                                                            // Logs each known key's local default next to its
                                                            // active remote value.
                                                            for (J42Data_Application.AppConfigKey configKey : J42Data_Application.AppConfigKey.values()) {
                                                                CallTracer.logMessage("J42RC0107D: Name: " + configKey.name()
                                                                        + " DefaultValue: " + configKey.defaultValue
                                                                        + " ActiveValue: " + config.getString(configKey.name()));
                                                            }
                                                        }
                                                        // This is the only place initialized becomes true.
                                                        // It is set before the callback runs, so code
                                                        // reached from the callback sees it.
                                                        initialized = true;
                                                        if (callback != null) {
                                                            callback.onResult(true);
                                                        }
                                                        return;
                                                    } catch (Exception e) {
                                                        failure = e;
                                                    }
                                                    // Reached only through the catch; every successful
                                                    // or handled path above has already returned.
                                                    DebugException error = new DebugException("J42RC0228E: Unexpected exception.",
                                                            failure);
                                                    CallTracer.reportWithNetworkCheck(context, error, () -> {
                                                        if (callback != null) {
                                                            callback.onResult(false);
                                                        }
                                                    });
                                                }
                                            };
                                            // All three listeners run on the main thread, so
                                            // callbacks such as ConfigStatusNotifier can touch
                                            // views.
                                            fetchTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, onFetched);
                                        } else {
                                            // A defaults-upload failure is reported with the same
                                            // code as a fetch failure.
                                            DebugException error = new DebugException("J42RC0229E: RC FetchAndActivate failed.",
                                                    defaultsResult.getException());
                                            CallTracer.reportWithNetworkCheck(context, error, () -> {
                                                if (callback != null) {
                                                    callback.onResult(false);
                                                }
                                            });
                                        }
                                    }
                                };
                                defaultsTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, onDefaultsSet);
                            } else {
                                // A null defaults map is reported directly, not through the
                                // network check, and the chain stops before any fetch.
                                CallTracer.handleException(new DebugException("J42RC0258D: DefaultsRemoteConfig is null."));
                                if (callback != null) {
                                    callback.onResult(false);
                                }
                            }
                        } else {
                            // A settings failure ends the chain before the defaults upload.
                            DebugException error = new DebugException("J42RC0273E:", settingsResult.getException());
                            CallTracer.reportWithNetworkCheck(context, error, () -> {
                                if (callback != null) {
                                    callback.onResult(false);
                                }
                            });
                        }
                    }
                };
                settingsTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, onSettingsSet);
            } catch (final Throwable t) {
                CallTracer.handleException(t);
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        } else {
            // Nothing to do.
            CallTracer.logInfo("J42RC0169D: FBC Init.skip");
            // After a successful init the callback gets true at once, before init returns. On the
            // other path it runs after init has returned.
            if (callback != null) {
                callback.onResult(true);
            }
        }
        if (DebugFlags.enabled) CallTracer.logExit();
    }


    /**
     * Returns null until init has succeeded, so callers must handle null.
     */
    public static FirebaseRemoteConfig getConfig()
    {
        FirebaseRemoteConfig myRC = (initialized)
                ? FirebaseRemoteConfig.getInstance()
                : null;

        if (DebugFlags.enabled)
            CallTracer.logMessage("J42RC0185D: FireBase_REMOTE_CONFIG: " + myRC);
        return myRC;
    }

    // This method will return values which are Firebase RemoteConfig if available otherwise it will return
    // the locally defined defaults.
    public static String getString(final J42Data_Application.AppConfigKey configKey)
    {
        // Firebase keys are the enum constant names, and the same names index the local defaults
        // map.
        String remoteKey = configKey.name();
        Object object    = null;
        // progress records the branch taken, for the info log. Initialized with an empty remote
        // value gives "01234". Not initialized with defaults present gives "0168". An exception
        // appends "9".
        String progress  = "01";
        try {
            if (initialized) {
                progress += "2";
                FirebaseRemoteConfig remoteConfig = getConfig();
                if (remoteConfig != null) {
                    progress += "3";
                    object = remoteConfig.getString(remoteKey);
                    // Firebase gives an empty string when neither the remote value nor an uploaded
                    // default is set. An empty result therefore falls back to the local map.
                    if ("".equals(object)) {
                        progress += "4";
                        object = defaults.get(configKey.name());

                        if (DebugFlags.enabled) {
                            CallTracer.printToConsole("J42RC0210E: keyIn[" + configKey.name() + "] remoteKey[" + remoteKey  + "] defaultObject[" + object+ "]");
                            CallTracer.printToConsole("J42RC0210E: DEBUG CONFIG VALUES");
                            for (Map.Entry<String, Object> entry : defaults.entrySet()) {
                                CallTracer.printToConsole("J42RC0210E: keyIn[" + configKey.name() + "] " +
                                        "defaultKey[" + entry.getKey() + "]  defaultValue[" + entry.getValue() + "]");
                            }
                        }
                    }
                } else {
                    progress += "5";
                    object = defaults.get(remoteKey);
                }
            } else {
                progress += "6";
                if (defaults == null) {
                    progress += "7";
                    // Before init ever stores defaults, callers get this marker text instead of an
                    // empty value.
                    object = "J42RC0222E: Check log.";
                } else {
                    progress += "8";
                    object = defaults.get(remoteKey);
                }
            }
        }
        catch (Exception e)
        {
            progress += "9";
            // After an exception, object keeps whatever it was last assigned, possibly null.
            CallTracer.handleException(e);
        }
        // A missing value becomes "", so callers never receive null.
        String value = (object == null) ? "" : object.toString();
        if (DebugFlags.enabled)
            CallTracer.logMessage("J42RC0348D: RemoteKey:" + remoteKey + " object:" + object);
        CallTracer.logInfo("J42RC0237D: RemoteKey:" + remoteKey + " progress:" + progress + " size:" + ((value == null) ? 0 : value.length()));
        return value;
    }
}
