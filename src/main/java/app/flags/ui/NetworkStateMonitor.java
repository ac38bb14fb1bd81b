/*
 * Tracks whether the device has a default network. It registers one callback with
 * ConnectivityManager when the host resumes with animation, and unregisters it when the host
 * pauses with animation. The callback sets the public connected flag, so the flag only reflects
 * changes seen between those two calls. It starts false until the first onAvailable. Both steps
 * are skipped below API 24, where registerDefaultNetworkCallback does not exist, and any exception
 * from the system service is logged instead of thrown.
 */
package app.flags.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;

import app.widget.LifecycleListener;
import app.support.ErrorLog;

public class NetworkStateMonitor  implements LifecycleListener {

    /**
     * Written by the callback and read by other code; it keeps its last value while the callback
     * is unregistered.
     */
    public boolean connected;

    /**
     * A single instance is kept so the same object is passed to both register and unregister,
     * since ConnectivityManager matches registrations by callback identity.
     */
    public ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            connected = true;
        }
        @Override
        public void onLost(Network network) {
            connected = false;
        }
    };


    @Override
    public void onInit() {

    }

    @Override
    public void onResume(Context context) {

    }

    @Override
    public void onResumeAnimated(Context context, boolean isInitialStart) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkRequest.Builder builder = new NetworkRequest.Builder();
                if (connectivityManager != null) {
                    // Has to happen before onPauseAnimated unregisters. Unregistering a callback
                    // that was never registered makes the platform throw, and the catch there only
                    // logs it.
                    connectivityManager.registerDefaultNetworkCallback(networkCallback);
                }

            } catch (Exception e) {
                ErrorLog.log("J42UN0042E:", e);
            }
        }
    }

    @Override
    public void onPause(Context context) {

    }

    @Override
    public void onPauseAnimated(Context context, boolean isTerminated) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkRequest.Builder builder = new NetworkRequest.Builder();
                if (connectivityManager != null) {
                    connectivityManager.unregisterNetworkCallback(networkCallback);
                }

            } catch (Exception e) {
                ErrorLog.log("J42UN0042E:", e);
            }
        }
    }
}
