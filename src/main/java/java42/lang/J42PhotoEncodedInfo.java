/*
 * Holds a few facts about an app install (a counter, creation and last sign-in times, device
 * properties with the app name, and a debug-populate counter) and serializes them by hand through
 * Externalizable. populate fills the device map; without it the map is written as null.
 * writeExternal writes the version number first and then the fields in a fixed order. readExternal
 * reads them back in the same order, gated by that number.
 */
package java42.lang;

import android.content.Context;

import androidx.annotation.Keep;

import app.flags.ui.DeviceInfo;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

/**
 * Keep around a few bits of information about this 'image' of an app install, during serialization
 * (Externalizable).
 */
@Keep
public class J42PhotoEncodedInfo implements Externalizable {
    public static final long serialVersionUID = 42424242L;

    /** @see #readExternal(ObjectInput) @see #writeExternal(ObjectOutput) */
    public static int version = 2;

    public final Context context = null;
    public int counter = 0;
    /** millis-since-epoch. */
    public long createdMS = System.currentTimeMillis();

    /** millis-since-epoch; could be same as createdMS. */
    public long lastSignInTimeMS = System.currentTimeMillis();

    public HashMap<String, String> propertiesDevice = null;

    public int counterDebugPopulate = 0;

    public void populate(
            final Context context, final String appName, final boolean debugAppFlavor) {
        this.propertiesDevice = DeviceInfo.getDeviceInfo(context);
        this.propertiesDevice.put("AppName", appName);

        // Bumps only for the debug flavor, so repeated debug populates go 0, 1, 2 while other
        // calls leave it as is.
        counterDebugPopulate = debugAppFlavor ? (counterDebugPopulate + 1) : counterDebugPopulate;
    }

    // ------------------------------ Externalizable ------------------------------

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        final int versionRead = in.readInt();
        // A stream whose version is below 1 leaves every field at its default.
        if (versionRead >= 1) {
            this.counter = in.readInt();
            this.createdMS = in.readLong();
            this.lastSignInTimeMS = in.readLong();
            this.propertiesDevice = (HashMap<String, String>) in.readObject();
        }
        // Streams written at version 1 end before this int, so counterDebugPopulate keeps its
        // current value.
        if (versionRead >= 2) {
            this.counterDebugPopulate = in.readInt();
        }
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeInt(J42PhotoEncodedInfo.version);
        // Pre-increment changes this object too: a counter of 3 is written as 4 and stays 4 in
        // memory.
        out.writeInt(++counter); // version == 1
        out.writeLong(createdMS);
        out.writeLong(lastSignInTimeMS);
        out.writeObject(propertiesDevice);

        // The field order here must match the read order and the version gates in readExternal.
        out.writeInt(counterDebugPopulate); // version == 2
    }
}
