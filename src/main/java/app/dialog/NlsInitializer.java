/*
 * Registers itself as the shared instance and ensures a shared LocaleManager exists.
 */
package app.dialog;

public class NlsInitializer {
    public static NlsInitializer instance;
    
    public NlsInitializer() {
        NlsInitializer.instance = this;
        LocaleManager.getInstance();
    }
}
