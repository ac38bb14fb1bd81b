// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, not served): keeps settings, defaults and activated values; fetch reads the "server" values from the properties file named by the system property firebase.remoteconfig.file.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class FirebaseRemoteConfig {
    /** System property naming the properties file (key=value lines) that plays the server. */
    public static final String SERVER_FILE_PROPERTY = "firebase.remoteconfig.file";

    private static FirebaseRemoteConfig instance;

    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> activated = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /**
     * Every value is kept as a string, so values must be non-null. Byte arrays are decoded with the
     * platform default charset rather than printed as an array reference.
     */
    public Task<Void> setDefaultsAsync(Map<String, Object> defaultsMap) {
        Map<String, String> strings = new HashMap<>();
        for (Map.Entry<String, Object> entry : defaultsMap.entrySet()) {
            Object value = entry.getValue();
            strings.put(entry.getKey(), value instanceof byte[] ? new String((byte[]) value) : value.toString());
        }
        synchronized (this) {
            defaults.clear();
            defaults.putAll(strings);
        }
        return Tasks.forResult(null);
    }

    /**
     * Reads the server values and activates them. The result is true when the activated values
     * changed. Without a server file, or when it cannot be read, the task fails.
     */
    public Task<Boolean> fetchAndActivate() {
        String path = System.getProperty(SERVER_FILE_PROPERTY);
        if (path == null) {
            return Tasks.forException(new IOException("No remote config server: " + SERVER_FILE_PROPERTY + " is not set."));
        }
        Properties server = new Properties();
        try (Reader in = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
            server.load(in);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        Map<String, String> fetched = new HashMap<>();
        for (String key : server.stringPropertyNames()) {
            fetched.put(key, server.getProperty(key));
        }
        synchronized (this) {
            boolean changed = !fetched.equals(activated);
            activated.clear();
            activated.putAll(fetched);
            return Tasks.forResult(changed);
        }
    }

    /** The activated value, else the default, else "". */
    public synchronized String getString(String key) {
        String value = activated.get(key);
        if (value == null) {
            value = defaults.get(key);
        }
        return (value == null) ? "" : value;
    }

    /** The activated value, else the default, else 0; a value that is not a number is skipped. */
    public synchronized long getLong(String key) {
        Long value = parseLong(activated.get(key));
        if (value == null) {
            value = parseLong(defaults.get(key));
        }
        return (value == null) ? 0L : value;
    }

    public synchronized Map<String, FirebaseRemoteConfigValue> getAll() {
        HashMap<String, FirebaseRemoteConfigValue> all = new HashMap<>();
        for (String key : defaults.keySet()) {
            all.put(key, new Value(getString(key)));
        }
        for (String key : activated.keySet()) {
            all.put(key, new Value(getString(key)));
        }
        return all;
    }

    private static Long parseLong(String value) {
        if (value == null) {
            return null;
        }
        try {
            return Long.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static final class Value implements FirebaseRemoteConfigValue {
        private final String value;

        Value(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }
}
