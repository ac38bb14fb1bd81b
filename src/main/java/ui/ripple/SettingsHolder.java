/*
 * Holds the Flags that FeedbackLayout reads; getInstance returns the static instance when it is
 * set and otherwise a new holder whose three flags are all false.
 */
package ui.ripple;

import java.util.Random;

public class SettingsHolder {

    public static SettingsHolder getInstance() {
        return instance == null ? new SettingsHolder() : instance;
    }

    public static SettingsHolder instance;

    static {
        new Random();
        instance = null;
    }

    public Flags flags = new Flags();

    public class Flags {
        public boolean forceOff = false;
        public boolean forceOn = false;
        public boolean chromeHidden = false;
    }

}
