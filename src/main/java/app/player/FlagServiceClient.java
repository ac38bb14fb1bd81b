/*
 * Forwards string messages to a held service reference and logs failures instead of throwing them.
 * Each constructor call replaces the static instance, so it refers to the last client built. After
 * disconnect clears the field, sendMessage does nothing.
 */
package app.player;

import android.os.RemoteException;

import app.support.ErrorLog;
import c.c.a.d.a.d_2;
import c.c.a.d.a.h.q;
import c.c.a.d.a.h.t;

public class FlagServiceClient {
    public static FlagServiceClient instance;
    public d_2 service = null;

    public FlagServiceClient(d_2 flagService) {
        instance = this;
        this.service = flagService;
    }

    public void sendMessage(String str) {
        try {
            if (this.service != null) {
                t impl = (t) this.service;
                try {
                    impl.b.a(str, 0);
                } catch (RemoteException e) {
                    // The wrapped RemoteException is caught by the outer catch and logged, so
                    // callers never see it.
                    throw new q(e);
                }
            }
        } catch (Exception e) {
            ErrorLog.log("J42YT0054E:", e);
        }
    }

    public void disconnect() {
        try {
            if (this.service != null) {
                ((t) this.service).a(true);
                this.service = null;
            }
        } catch (Exception e) {
            ErrorLog.log("J42YT0077E:", e);
        }
    }
}
