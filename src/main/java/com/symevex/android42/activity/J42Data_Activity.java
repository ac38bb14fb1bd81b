/*
 * Stores activity data through Java externalization: the subclass writes and reads its own fields
 * first, then the shared D_00 maps and the D_01 debug maps follow in that fixed order. Reads and
 * writes hold the class-wide monitor, so they run one at a time across all instances. A missing or
 * unreadable D_01 on reading is replaced by an empty one, while a failure in the subclass data or
 * in D_00 reaches the caller. createInstance builds objects reflectively through a public
 * constructor.
 */
package com.symevex.android42.activity;

import androidx.annotation.Keep;

import app.core.DebugFlags;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import app.log.CallTracer;

/**
 * Base class for application activity data. Subclasses write and read their
 * own data first; the meta, common and debug data follow in the stream.
 */
public abstract class J42Data_Activity implements Externalizable {

    /**
     * Looks up the public constructor matching parameterType and calls it with parameterValue; any
     * failure, such as no matching constructor or an exception thrown inside it, goes to
     * CallTracer.handleException and null is returned, so callers must check for null.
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


    /**
     * Incremented only in the constructor's debug branch, so it stays 0 while DebugFlags.enabled
     * is false.
     */
    public static int instanceCounter;

    /**
     * Holds the meta and common maps: each counter map goes from a name to a count, each strings
     * map from a name to counts per string.
     */
    @Keep
    public static class D_00 implements Serializable {

        public static final long serialVersionUID = 3191201902024L;

        public HashMap<String, Long> j42MetaDataCounters = new HashMap<>();
        public HashMap<String, Map<String, Long>> j42MetaDataStrings = new HashMap<>();
        public HashMap<String, Long> j42CommonDataCounters = new HashMap<>();
        public HashMap<String, Map<String, Long>> j42CommonDataStrings = new HashMap<>();

    }

    /**
     * The debug maps sit in their own object so that a failure loading them does not lose D_00.
     */
    @Keep
    public static class D_01 implements Serializable {

        public static final long serialVersionUID = 3191201902024L;

        public HashMap<String, Long> j42DebugDataCounters = new HashMap<>();
        public HashMap<String, Map<String, Long>> j42DebugDataStrings = new HashMap<>();

    }

    /**
     * Externalization creates instances through the public no-argument constructor before
     * readExternal runs, so subclasses need one too.
     */
    public J42Data_Activity() {
        if (DebugFlags.enabled) {
            CallTracer.logEntry(
                new Object[]{
                    "J42MD0046D: Application data object is being created.",
                }
            );
        }
        if (DebugFlags.enabled) {
            CallTracer.logExit(
                new Object[]{
                    ((new StringBuilder())
                        .append("J42MD0050D: InstanceCounter: ")
                        .append(++instanceCounter)
                    ).toString(),
                }
            );
        }
    }

    /**
     * Prints every entry of the two meta maps and then the two common maps, with nested maps
     * indented one level; the debug maps in d_01 are not printed.
     */
    private void dumpMetaData() {
        for (Map.Entry<String, Long> entry : d_00.j42MetaDataCounters.entrySet()) {
            CallTracer.printToConsole(new StringBuilder()
                .append("qaz MetaData Counter Key:").append(entry.getKey())
                .append(" Value:").append(entry.getValue())
                .toString());
        }
        for (Map.Entry<String, Map<String, Long>> entry : d_00.j42MetaDataStrings.entrySet()) {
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

        for (Map.Entry<String, Long> entry : d_00.j42CommonDataCounters.entrySet()) {
            CallTracer.printToConsole(new StringBuilder()
                .append("qaz CommonData Counter Key:").append(entry.getKey())
                .append(" Value:").append(entry.getValue())
                .toString());
        }
        for (Map.Entry<String, Map<String, Long>> entry : d_00.j42CommonDataStrings.entrySet()) {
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
     * Writes the subclass data; called before the shared data is written.
     *
     * @param stream the output to write to
     * @throws IOException
     */
    public abstract void app_writeExternal(final ObjectOutput stream) throws IOException;

    /**
     * Reads the subclass data; called before the shared data is read.
     *
     * @param stream the input to read from
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public abstract void app_readExternal(final ObjectInput stream) throws IOException, ClassNotFoundException;

    /**
     * Returns the live map rather than a copy, so changes made through it are written by the next
     * writeExternal.
     */
    private HashMap<String, Long> getJ42CommonDataCounters() {
        return this.d_00.j42CommonDataCounters;
    }

    private HashMap<String, Map<String, Long>> getJ42CommonDataStrings() {
        return this.d_00.j42CommonDataStrings;
    }

    private HashMap<String, Long> getJ42DebugDataCounters() {
        return this.d_01.j42DebugDataCounters;
    }

    private HashMap<String, Map<String, Long>> getJ42DebugDataStrings() {
        return this.d_01.j42DebugDataStrings;
    }

    private HashMap<String, Long> getJ42MetaDataCounters() {
        return this.d_00.j42MetaDataCounters;
    }

    private HashMap<String, Map<String, Long>> getJ42MetaDataStrings() {
        return this.d_00.j42MetaDataStrings;
    }

    public abstract int getDebugValue();

    /**
     * Replaces the map reference itself; the given map is what the next writeExternal writes.
     */
    private void putJ42CommonDataStrings(final HashMap<String, Map<String, Long>> j42CommonDataStrings) {
        this.d_00.j42CommonDataStrings = j42CommonDataStrings;
    }

    private void putJ42DebugDataCounters(final HashMap<String, Long> j42DebugDataCounters) {
        this.d_01.j42DebugDataCounters = j42DebugDataCounters;
    }

    private void putJ42DebugDataStrings(final HashMap<String, Map<String, Long>> j42DebugDataStrings) {
        this.d_01.j42DebugDataStrings = j42DebugDataStrings;
    }

    private void putJ42MetaDataCounters(final HashMap<String, Long> j42MetaDataCounters) {
        this.d_00.j42MetaDataCounters = j42MetaDataCounters;
    }

    private void putJ42MetaDataStrings(final HashMap<String, Map<String, Long>> j42MetaDataStrings) {
        this.d_00.j42MetaDataStrings = j42MetaDataStrings;
    }

    private void putJ4CommonDataCounters(final HashMap<String, Long> j42CommonDataCounters) {
        this.d_00.j42CommonDataCounters = j42CommonDataCounters;
    }

    public abstract void setDebugValue(final int debugValue);

    @Override
    public void readExternal(final ObjectInput stream) throws IOException, ClassNotFoundException {
        // The subclass data must be read first because writeExternal writes it first.
        synchronized (monitor) {
            app_readExternal(stream);
            // A stream whose next object is not a D_00 fails here with a ClassCastException, which
            // reaches the caller.
            d_00 = (D_00) stream.readObject();
            try {
                d_01 = (D_01) stream.readObject();
            } catch (Exception exception) {
                d_01 = new D_01();
                exception.printStackTrace();
            }
        }
    }

    @Override
    public void writeExternal(final ObjectOutput stream) throws IOException {
        synchronized (monitor) {
            app_writeExternal(stream);
            // Subclass data, then d_00, then d_01 is the order readExternal expects.
            stream.writeObject(d_00);
            stream.writeObject(d_01);
        }
    }

    public static final long serialVersionUID = 21130900102L;
    /**
     * Static, so it orders reads and writes across all instances and subclasses.
     */
    public static final Object monitor = new Object();

    /**
     * Empty containers for a new object; readExternal replaces both with the objects read from the
     * stream.
     */
    public D_00 d_00 = new D_00();
    public D_01 d_01 = new D_01();

}
