package com.symevex.android42.activity;

import android.content.Context;

import androidx.annotation.Keep;

import app.core.DebugFlags;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import app.log.CallTracer;
import app.flags.ui.ImmersiveHelper;

/**
 * Holds application state in property storage under configFileName: hint data, stats maps and
 * color settings, plus the remote config defaults.
 */
@Keep
public final class J42Data_Application {

    /**
     * Returns null on any failure, including when there is no public constructor that matches
     * parameterType; the exception goes to CallTracer.handleException.
     */
    public static <T> T createInstance(Class<T> classObject, Class<?>[] parameterType, Object[] parameterValue) {
        T generated = null;
        try {
            Constructor<?> objectConstructor = classObject.getConstructor(parameterType);
            generated = (T) objectConstructor.newInstance(parameterValue);
            if (DebugFlags.enabled) {
                CallTracer.logMessage(
                    " NEW INSTANCE:" + objectConstructor.getName()
                );
            }
        } catch (final Exception exception) {
            CallTracer.handleException(exception);
        }
        return generated;
    }

    @Keep
    public static class D_01 implements Serializable {

        public static final long serialVersionUID = 3191201902024L;

        public HashMap<String, Long> j42MetaDataCounters = new HashMap<>();
        public HashMap<String, Map<String, Long>> j42MetaDataStrings = new HashMap<>();
        public HashMap<String, Long> j42CommonDataCounters = new HashMap<>();
        public HashMap<String, Map<String, Long>> j42CommonDataStrings = new HashMap<>();
        public HashMap<String, Long> j42DebugDataCounters = new HashMap<>();
        public HashMap<String, Map<String, Long>> j42DebugDataStrings = new HashMap<>();

    }

    /**
     * Hint counters. They are stored once under D_00 for the drawer hint, and once per hint under
     * HINT_ followed by its name. dataId is the creation time in milliseconds.
     */
    @Keep
    public static class D_00 implements Serializable {

        public static final long serialVersionUID = 2017022211021004L;

        public long dataId = System.currentTimeMillis();
        public int hintCount = 0;
        public int hintCountAllTime = 0;
        public int maxAllTimeHints = 0;
        public long hintLastMS = 0L;
        public long rateMS = 0L;
        public int count = 0;
        public int refCount = 0;

    }

    /**
     * restoreState runs last, so d_00 and d_01 are never null after construction, and storage
     * holds a D_00 entry for isDrawerHintNeeded.
     */
    public J42Data_Application(final Context context, final String fileName) {
        this.context = context;
        this.configFileName = fileName;
        remoteConfigDefaults.put("dummyKey", "dummyValue");
        // Maps every AppConfigKey name to its default value.
        for (AppConfigKey key : AppConfigKey.values()) {
            remoteConfigDefaults.put(key.name(), key.defaultValue);
        }
        restoreState();
    }


    /**
     * Property keys; their names are the keys in property storage.
     */
    public enum PropertyKey {

        /**
         * The constant names are the storage keys. Renaming one leaves the value stored under the
         * old name unreachable.
         */
        COLOR_INDEX,
        COLOR_STATE_CHANGE,
        D_00,
        D_01,
        HINT_,
        STOP_HINTS,
        RESET_HINTS,
        COLOR_IS_DARK_GRADIENT,
    }

    /**
     * Remote config keys with the default values collected in
     * remoteConfigDefaults.
     */
    public enum AppConfigKey {

        /**
         * The constant names are the remote config keys, so renaming one changes which remote
         * value it reads.
         */
        CURRENT_VERSION("0"),
        APPLICATION_NAME("J42DA0055E: App config fault."),
        EMAIL_TO_FEATURE("support@app.example"),
        EMAIL_TO_PROBLEM("support@app.example"),
        BIRTH_YEAR("2017"),
        BIRTH_MONTH("0"),
        BIRTH_DAY("1"),
        TOP_AREA_MESSAGE(""),
        SPARE_01("01"),
        SPARE_02("03"),
        HELP_TEXT(
            "{\"helpText\":\"" +
                "D19.12.21\\n" +
                "\\n" +
                "Tap the Color icon to select the next color.\\n" +
                "\\n" +
                "Long Press the color icon to select the previous color.\\n" +
                "\\n" +
                "\"}"
        ),;

        public String defaultValue;

        /**
         * Set up the default value.
         *
         * @param defaultValue the value used when remote config has none
         */
        AppConfigKey(final String defaultValue) {
            this.defaultValue = defaultValue;
        }
    }

    /**
     * The result is cast to whatever type the caller assigns it to, so a stored value of another
     * type throws ClassCastException at the call site.
     */
    private <T extends Serializable> T getProperty(final PropertyKey colorIndex) {
        String key = colorIndex.name();
        return ImmersiveHelper.loadSerializable(context, configFileName, key);
    }

    private <T extends Serializable> void putProperty(final PropertyKey propertyKey, T value) {
        final String key = propertyKey.name();
        ImmersiveHelper.saveSerializable(context, configFileName, key, value);
    }

    public void dumpMetaData() {
        for (Map.Entry<String, Long> entry : d_01.j42MetaDataCounters.entrySet()) {
            CallTracer.printToConsole(new StringBuilder()
                .append("qaz MetaData Counter Key:").append(entry.getKey())
                .append(" Value:").append(entry.getValue())
                .toString());
        }
        for (Map.Entry<String, Map<String, Long>> entry : d_01.j42MetaDataStrings.entrySet()) {
            CallTracer.printToConsole(new StringBuilder()
                .append("qaz MetaData Strings Key:").append(entry.getKey())
                .toString());
            for (Map.Entry<String, Long> entry1 : entry.getValue().entrySet()) {
                CallTracer.printToConsole(new StringBuilder()
                    .append("    qaz MetaData String Count Key:").append(entry1.getKey())
                    .append(" Value:").append(entry1.getValue())
                    .toString());
            }
        }

        for (Map.Entry<String, Long> entry : d_01.j42CommonDataCounters.entrySet()) {
            CallTracer.printToConsole(new StringBuilder()
                .append("qaz CommonData Counter Key:").append(entry.getKey())
                .append(" Value:").append(entry.getValue())
                .toString());
        }
        for (Map.Entry<String, Map<String, Long>> entry : d_01.j42CommonDataStrings.entrySet()) {
            CallTracer.printToConsole(new StringBuilder()
                .append("qaz CommonData Strings Key:").append(entry.getKey())
                .toString());
            for (Map.Entry<String, Long> entry1 : entry.getValue().entrySet()) {
                CallTracer.printToConsole(new StringBuilder()
                    .append("    qaz CommonData String Count Key:").append(entry1.getKey())
                    .append(" Value:").append(entry1.getValue())
                    .toString());
            }
        }
    }

    /**
     * Returns the stored color change flag, false when none is stored.
     * The flag is set with putColorChangeState.
     */
    public boolean getColorChangeState() {
        Boolean state = getProperty(PropertyKey.COLOR_STATE_CHANGE);
        return (state == null) ? false : state;
    }

    /**
     * Returns the stored color index, 0 when none is stored.
     */
    public int getColorIndex() {
        Integer value = getProperty(PropertyKey.COLOR_INDEX);
        return (value == null) ? 0 : value;
    }

    /**
     * Returns the stored dark gradient flag, false when none is stored.
     */
    public boolean getColorIsDarkGradient() {
        Boolean state = getProperty(PropertyKey.COLOR_IS_DARK_GRADIENT);
        return (state == null) ? false : state;
    }

    public HashMap<String, Long> getJ42CommonDataCounters() {
        return d_01.j42CommonDataCounters;
    }

    public HashMap<String, Map<String, Long>> getJ42CommonDataStrings() {
        return d_01.j42CommonDataStrings;
    }

    public HashMap<String, Long> getJ42DebugDataCounters() {
        return d_01.j42DebugDataCounters;
    }

    public HashMap<String, Map<String, Long>> getJ42DebugDataStrings() {
        return d_01.j42DebugDataStrings;
    }

    public HashMap<String, Long> getJ42MetaDataCounters() {
        return d_01.j42MetaDataCounters;
    }

    public HashMap<String, Map<String, Long>> getJ42MetaDataStrings() {
        return d_01.j42MetaDataStrings;
    }

    /**
     * Get a Serializable object from property storage.
     *
     * @param key the property key
     * @param <T> the expected type
     * @return the stored value, or null
     */
    public <T extends Serializable> T getProperty(final String key) {
        return ImmersiveHelper.loadSerializable(context, configFileName, key);
    }

    /**
     * Get a boolean value directly; false when nothing is stored.
     *
     * @param key the property key
     * @return the stored value
     */
    public boolean getPropertyBoolean(final String key) {
        final Boolean value = getProperty(key);
        return (value == null) ? false : value;
    }

    /**
     * Get an integer value directly; 0 when the stored value is not an Integer.
     *
     * @param key the property key
     * @return the stored value
     */
    public int getPropertyInteger(final String key) {
        // The instanceof check avoids the ClassCastException that a typed assignment would throw.
        Object object = getProperty(key);
        return (object instanceof Integer) ? ((Integer) object) : 0;
    }

    /**
     * Get a long value directly; 0 when the stored value is not a Long.
     *
     * @param key the property key
     * @return the stored value
     */
    public long getPropertyLong(final String key) {
        // A stored Integer is not widened; it also returns 0.
        Object object = getProperty(key);
        return (object instanceof Long) ? ((Long) object) : 0L;
    }

    public Map<String, Object> getRemoteConfigDefaults() {
        return remoteConfigDefaults;
    }

    public boolean isDrawerHintNeeded() {

        // Works on the stored copy, not on the d_00 field, which this method leaves unchanged.
        D_00 hintData = (D_00) getProperty(PropertyKey.D_00);
        // 12 * HOUR_MS = 43,200,000 ms, which fits in an int. Every call stores the current time,
        // so the gap is measured from the previous call.
        boolean resetCount = (System.currentTimeMillis() - hintData.hintLastMS) > (12 * HOUR_MS);
        boolean hintNeeded = resetCount;
        hintData.hintLastMS = System.currentTimeMillis();
        if (resetCount) {
            hintData.hintCount = 0;
        } else if (hintData.hintCount++ < 2) {
            hintNeeded = true;
        }
        putProperty(PropertyKey.D_00, hintData);
        return hintNeeded;
    }

    /**
     * Computes and returns if a hint with this name is needed.
     * <p>
     * Returns false for all hints while hints are stopped.
     * <p>
     * A hint is needed when more than rateMs has passed since it was last
     * requested, or while it has been requested fewer than count times since
     * then, and it has not been shown more than maxAllTimeHints times. The
     * hint data starts over when any of the limits or the reset count change.
     *
     * @param hintName        the name of the hint
     * @param count           requests within rateMs that still show the hint
     * @param rateMs          the interval after which the request count starts over
     * @param maxAllTimeHints the maximum number of times the hint is shown
     * @return true if the hint should be shown
     */
    public boolean isHintNeeded(final String hintName, int count, long rateMs, int maxAllTimeHints) {

        // A stored STOP_HINTS of true turns off every hint until resetHints stores false.
        Serializable stopHints = getProperty(PropertyKey.STOP_HINTS);
        if ((stopHints instanceof Boolean) && ((Boolean) stopHints)) {
            return false;
        }

        Serializable propertyReferenceCount = getProperty(PropertyKey.RESET_HINTS);
        // A missing or non-Integer reset count reads as 0.
        int referenceCount = (propertyReferenceCount instanceof Integer) ? (Integer) propertyReferenceCount : 0;

        // The enum converts to its name, so a hint named "menu" is stored under "HINT_menu".
        String key = PropertyKey.HINT_ + hintName;
        D_00 defaultHintData = getProperty(key);
        if (defaultHintData == null) {
            defaultHintData = new D_00();
        }
        D_00 hintData = defaultHintData;
        // Any change in the limits or in the reset count starts the hint over. Setting hintLastMS
        // to 0 makes the next check count as a reset.
        boolean initializeHint = hintData.maxAllTimeHints != maxAllTimeHints;
        initializeHint |= hintData.rateMS != rateMs;
        initializeHint |= hintData.count != count;
        initializeHint |= hintData.refCount != referenceCount;
        if (initializeHint) {
            hintData.maxAllTimeHints = maxAllTimeHints;
            hintData.hintCountAllTime = 0;
            hintData.hintLastMS = 0L;
            hintData.rateMS = rateMs;
            hintData.count = count;
            hintData.refCount = referenceCount;
        }

        // The gap is measured from the previous request, because every call stores the current
        // time. Requests that come less than rateMs apart never reset.
        boolean resetCount = (System.currentTimeMillis() - hintData.hintLastMS) > rateMs;
        boolean hintNeeded = resetCount;
        hintData.hintLastMS = System.currentTimeMillis();
        if (resetCount) {
            hintData.hintCount = 0;
            ++hintData.hintCountAllTime;
        } else if (++hintData.hintCount < count) {
            ++hintData.hintCountAllTime;
            hintNeeded = true;
        }

        // hintCountAllTime counts requests that would show. With maxAllTimeHints 2, the third such
        // request returns false.
        if (hintData.hintCountAllTime > hintData.maxAllTimeHints) {
            hintNeeded = false;
        }

        // The data is stored even when the answer is false, so the counts persist.
        putProperty(key, hintData);

        return hintNeeded;
    }

    /**
     * Stores the color change flag.
     *
     * @param state the new flag
     */
    public void putColorChangeState(boolean state) {
        this.putProperty(PropertyKey.COLOR_STATE_CHANGE, state);
    }

    /**
     * Stores the current color index.
     *
     * @param index the color index
     */
    public void putColorIndex(final int index) {
        this.putProperty(PropertyKey.COLOR_INDEX, index);
    }

    /**
     * Stores the dark gradient flag.
     */
    public void putColorIsDarkGradient(final boolean state) {
        this.putProperty(PropertyKey.COLOR_IS_DARK_GRADIENT, state);
    }

    public void putJ42CommonDataStrings(final HashMap<String, Map<String, Long>> j42CommonDataStrings) {
        this.d_01.j42CommonDataStrings = j42CommonDataStrings;
    }

    public void putJ42DebugDataCounters(final HashMap<String, Long> j42DebugDataCounters) {
        this.d_01.j42DebugDataCounters = j42DebugDataCounters;
    }

    public void putJ42DebugDataStrings(final HashMap<String, Map<String, Long>> j42DebugDataStrings) {
        this.d_01.j42DebugDataStrings = j42DebugDataStrings;
    }

    public void putJ42MetaDataCounters(final HashMap<String, Long> j42MetaDataCounters) {
        this.d_01.j42MetaDataCounters = j42MetaDataCounters;
    }

    public void putJ42MetaDataStrings(final HashMap<String, Map<String, Long>> j42MetaDataStrings) {
        this.d_01.j42MetaDataStrings = j42MetaDataStrings;
    }

    public void putJ42CommonDataCounters(final HashMap<String, Long> j42CommonDataCounters) {
        this.d_01.j42CommonDataCounters = j42CommonDataCounters;
    }

    /**
     * Set a Serializable object to property storage.
     *
     * @param key   the property key
     * @param value the value to store
     * @param <T>   the value type
     */
    public <T extends Serializable> void putProperty(final String key, T value) {
        ImmersiveHelper.saveSerializable(context, configFileName, key, value);
    }

    /**
     * Re-enables hints and bumps the reset count so all hints start over.
     */
    public void resetHints() {
        putProperty(PropertyKey.STOP_HINTS, false);
        Object referenceCount = getProperty(PropertyKey.RESET_HINTS);
        // A missing count reads as 0, so the first call stores 1. Every stored hint then differs
        // from the new count and starts over.
        int count = (referenceCount instanceof Integer) ? (int) referenceCount : 0;
        ++count;
        putProperty(PropertyKey.RESET_HINTS, count);
    }

    /**
     * Loads the hint and stats data from property storage, storing new
     * defaults when none are present.
     */
    public void restoreState() {
        // Missing entries are created and written at once, so later reads find them.
        D_00 hintData1 = getProperty(PropertyKey.D_00);
        if (hintData1 == null) {
            d_00 = new D_00();
            this.putProperty(PropertyKey.D_00, d_00);
        } else {
            d_00 = hintData1;
        }

        D_01 statsData1 = (D_01) getProperty(PropertyKey.D_01);
        if (statsData1 == null) {
            d_01 = new D_01();
            this.putProperty(PropertyKey.D_01, d_01);
        } else {
            d_01 = statsData1;
        }
    }

    public void saveState() {
        // Only d_01 is written here. d_00 is stored only when restoreState creates it.
        putProperty(PropertyKey.D_01, this.d_01);
        if (DebugFlags.enabled) {
            dumpMetaData();
        }
    }

    /**
     * Stops all hints until resetHints is called.
     */
    public void stopHints() {
        putProperty(PropertyKey.STOP_HINTS, true);
    }

    public static final long serialVersionUID = 2112709001000004L;

    public final Context context;
    public D_01 d_01;
    public D_00 d_00;
    public final String configFileName;
    public Map<String, Object> remoteConfigDefaults = new HashMap<>();

    /**
     * Milliseconds in one hour.
     */
    private static final int HOUR_MS = 3600000;

}
