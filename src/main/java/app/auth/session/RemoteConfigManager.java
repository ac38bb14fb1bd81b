package app.auth.session;

import android.content.Context;
import android.util.Log;

import c.c.a.b.d.o.p;
import c.c.a.b.l.f0;
import c.c.a.b.l.h_2;
import c.c.a.b.l.j_2;
import c.c.c.b0.g_2;
import c.c.c.b0.l;
import c.c.c.b0.q.o;

import app.log.CallTracer;
import common.util.DebugException;
import common.util.DebugFlags;
import common.util.ResultCallback;

import com.symevex.android42.activity.J42Data_Application;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static holder for remote config setup and lookups, falling back to local defaults when remote
 * values are missing.
 */
public class RemoteConfigManager
{
    /**
     * Set only after a successful fetch. Until then init can be called again, and each call
     * restarts the whole chain.
     */
    public static boolean initialized;
    public static Map<String, Object> defaults;

    /**
     * The callback gets true on success or when already initialized, and false on any failure. It
     * may run before init returns (skip or setup error) or later from a task listener, so callers
     * must handle both.
     */
    public static void init(final Context context,
                            Map<String, Object> defaultsRemoteConfig,
                            final ResultCallback<Void, Boolean> callback)
    {
        if (DebugFlags.enabled)
            CallTracer.logEntry(Boolean.valueOf(initialized), defaultsRemoteConfig);

        if (! initialized) {
            CallTracer.logInfo("J42RC0054D: FB RC InitStart");
            // Each uninitialized call replaces the stored defaults, even while an earlier chain is
            // still running.
            defaults = defaultsRemoteConfig;
            try {
                // Retrieve firebase.
                final g_2 config = g_2.b();
                final boolean debugMode = DebugFlags.enabled;
                // 3600 s when debugging, otherwise 43200 s.
                final long fetchInterval = (debugMode)
                        ? 60L * 60L    // Fetch every hour.
                        : 60L * 60L * 12L;   // Fetch every 12 hours.

                l.b_2 configSettings = new l.b_2();
                if (fetchInterval < 0L) {
                    throw new IllegalArgumentException(
                            "Minimum interval between fetches has to be a non-negative number. "
                                    + fetchInterval + " is an invalid argument");
                }
                configSettings.c_4 = fetchInterval;
                configSettings.b = 60L;
                final l settings =
                        new l(configSettings, null);

                // Upload our settings.
                h_2 settingsTask = p.a(config.b, new c.c.c.b0.f_2(config, settings));
                c.c.a.b.l.c_2 onSettingsSet = new c.c.a.b.l.c_2<Void>() {
                    @Override
                    public void a(h_2<Void> settingsResult) {
                        CallTracer.logInfo("J42RC0073D: FB RC SetConfig. success:" + settingsResult.d());
                        if (settingsResult.d()) {
                            Map<String, Object> currentDefaults = defaults;
                            if (currentDefaults != null) {
                                // Upload our defaults to Firebase RC.
                                HashMap<String, String> map = new HashMap<>();
                                // Every value is stored as a string, so values must be non-null
                                // because toString is called on them.
                                for (Map.Entry<String, Object> entry : currentDefaults.entrySet()) {
                                    Object value = entry.getValue();
                                    boolean isBytes = value instanceof byte[];
                                    String key = entry.getKey();
                                    if (isBytes) {
                                        // Byte arrays are decoded with the platform default
                                        // charset rather than printed as an array reference.
                                        map.put(key, new String((byte[]) value));
                                        continue;
                                    }
                                    map.put(key, value.toString());
                                }
                                h_2 defaultsTask;
                                setDefaults:
                                {
                                    c.c.c.b0.q.f_2 container;
                                    try {
                                        c.c.c.b0.q.f_2.b_2 builder = c.c.c.b0.q.f_2.a();
                                        builder.a = new JSONObject(map);
                                        container = builder.a();
                                    } catch (JSONException e) {
                                        // On a map that cannot be converted, the labelled break
                                        // skips building the container and uses the p.c(null) task
                                        // instead, so the chain still reaches onDefaultsSet.
                                        Log.e("FirebaseRemoteConfig",
                                                "The provided defaults map could not be processed.", e);
                                        defaultsTask = p.c((Object) null);
                                        break setDefaults;
                                    }
                                    defaultsTask = config.e.a(container).a(c.c.c.b0.a_2.a);
                                }
                                c.c.a.b.l.c_2 onDefaultsSet = new c.c.a.b.l.c_2<Void>() {
                                    @Override
                                    public void a(h_2<Void> defaultsResult) {
                                        CallTracer.logInfo("J42RC0085D: FB RC SetDefaults. success:" + defaultsResult.d());
                                        if (defaultsResult.d()) {
                                            c.c.c.b0.q.k fetchHandler = config.f;
                                            long storedInterval = fetchHandler.h.a.getLong("minimum_fetch_interval_in_seconds",
                                                    c.c.c.b0.q.k.j);
                                            // A stored developer mode flag replaces the stored
                                            // interval with 0.
                                            long minInterval = fetchHandler.h.a.getBoolean("is_developer_mode_enabled", false)
                                                    ? 0L : storedInterval;
                                            h_2 fetchTask = fetchHandler.f.b()
                                                    .b(fetchHandler.c_4, cachedTask -> c.c.c.b0.q.k.a(fetchHandler, minInterval, cachedTask))
                                                    .a(c.c.c.b0.e_2.a).a(config.b, new c.c.c.b0.c_2(config));
                                            c.c.a.b.l.c_2 onFetched = new c.c.a.b.l.c_2<Boolean>() {
                                                @Override
                                                public void a(h_2<Boolean> fetchResult) {
                                                    Exception failure;
                                                    // An exception anywhere in this block falls through
                                                    // to the J42RC0228E report below and a false result.
                                                    try {
                                                        Boolean isUpdated = fetchResult.b();
                                                        CallTracer.logInfo("J42RC0202D: RC FetchAndActivate. success:"
                                                                + fetchResult.d() + " isUpdated:" + isUpdated);
                                                        if (!fetchResult.d()) {
                                                            DebugException error = new DebugException(
                                                                    "J42RC0229E: RC FetchAndActivate failed.", fetchResult.a());
                                                            // The false result is passed through showError as a
                                                            // callback rather than sent directly.
                                                            CallTracer.showError(context, error, () -> {
                                                                if (callback != null) {
                                                                    callback.onResult(false);
                                                                }
                                                            });
                                                            return;
                                                        }
                                                        if (DebugFlags.enabled) {
                                                            CallTracer.logMessage("J42RC0101I: TASK_FETCH_AND_ACTIVATE complete.  isUpdated:"
                                                                    + isUpdated);
                                                            // This dump runs only when debugging is enabled; the
                                                            // cast expects the returned map to be a HashMap.
                                                            Map<String, o> remoteMap = config.a();
                                                            StringBuilder builder = new StringBuilder().append("remoteMap size:");
                                                            HashMap<String, o> remoteHashMap = (HashMap) remoteMap;
                                                            CallTracer.logValue(builder.append(remoteHashMap.size()).toString(), remoteMap);
                                                            CallTracer.logMessage("J42RC0105D: FireBase_REMOTE_CONFIG dump:");
                                                            for (J42Data_Application.AppConfigKey configKey : J42Data_Application.AppConfigKey.values()) {
                                                                CallTracer.logMessage("J42RC0107D: Name: " + configKey.name()
                                                                        + " DefaultValue: " + configKey.defaultValue
                                                                        + " ActiveValue: " + config.a(configKey.name()));
                                                            }
                                                        }
                                                        // Set before the callback, so the callback and any
                                                        // waiting FetchWaiter already see the initialized
                                                        // state and the remote values.
                                                        initialized = true;
                                                        if (callback != null) {
                                                            callback.onResult(true);
                                                        }
                                                        return;
                                                    } catch (Exception e) {
                                                        failure = e;
                                                    }
                                                    DebugException error = new DebugException("J42RC0228E: Unexpected exception.",
                                                            failure);
                                                    CallTracer.showError(context, error, () -> {
                                                        if (callback != null) {
                                                            callback.onResult(false);
                                                        }
                                                    });
                                                }
                                            };
                                            ((f0) fetchTask).a(j_2.a, onFetched);
                                        } else {
                                            DebugException error = new DebugException("J42RC0229E: RC FetchAndActivate failed.",
                                                    defaultsResult.a());
                                            CallTracer.showError(context, error, () -> {
                                                if (callback != null) {
                                                    callback.onResult(false);
                                                }
                                            });
                                        }
                                    }
                                };
                                ((f0) defaultsTask).a(j_2.a, onDefaultsSet);
                            } else {
                                // With no defaults the chain stops here with false, and no fetch
                                // is made.
                                CallTracer.handleException(new DebugException("J42RC0258D: DefaultsRemoteConfig is null."));
                                if (callback != null) {
                                    callback.onResult(false);
                                }
                            }
                        } else {
                            DebugException error = new DebugException("J42RC0273E:", settingsResult.a());
                            CallTracer.showError(context, error, () -> {
                                if (callback != null) {
                                    callback.onResult(false);
                                }
                            });
                        }
                    }
                };
                ((f0) settingsTask).a(j_2.a, onSettingsSet);
            } catch (final Throwable t) {
                CallTracer.handleException(t);
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        } else {
            // Nothing to do.
            CallTracer.logInfo("J42RC0169D: FBC Init.skip");
            if (callback != null) {
                callback.onResult(true);
            }
        }
        if (DebugFlags.enabled) CallTracer.logExit();
    }


    /**
     * Returns null until init has completed successfully.
     */
    public static g_2 getConfig()
    {
        g_2 myRC = (initialized)
                ? g_2.b()
                : null;

        if (DebugFlags.enabled)
            CallTracer.logMessage("J42RC0185D: FireBase_REMOTE_CONFIG: " + myRC);
        return myRC;
    }

    // This method will return values which are Firebase RemoteConfig if available otherwise it will return
    // the locally defined defaults.
    public static String getString(final J42Data_Application.AppConfigKey configKey)
    {
        String remoteKey = configKey.name();
        Object object    = null;
        // progress records the path taken for the log below, e.g. "0123" when the remote value is
        // used, "01234" when the remote value is empty and the default is used, "0125" or "0168"
        // for defaults, and "0167" when there are no defaults. A trailing 9 marks an exception.
        String progress  = "01";
        try {
            if (initialized) {
                progress += "2";
                g_2 remoteConfig = getConfig();
                if (remoteConfig != null) {
                    progress += "3";
                    object = remoteConfig.a(remoteKey);
                    if (object == "") {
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
                    // Before init, with no defaults stored, callers get this marker text instead
                    // of a value.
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
            CallTracer.handleException(e);
        }
        // Never returns null; a missing value becomes "".
        String value = (object == null) ? "" : object.toString();
        if (DebugFlags.enabled)
            CallTracer.logMessage("J42RC0348D: RemoteKey:" + remoteKey + " object:" + object);
        CallTracer.logInfo("J42RC0237D: RemoteKey:" + remoteKey + " progress:" + progress + " size:" + ((value == null) ? 0 : value.length()));
        return value;
    }
}
