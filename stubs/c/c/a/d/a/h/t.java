// Stand-in for the YouTube Android Player API's player implementation (shrunk name c.c.a.d.a.h.t); a plain stand-in, no video is played.
package c.c.a.d.a.h;

import android.os.RemoteException;

import c.c.a.d.a.d_2;

/**
 * Holds the connection that videos are loaded through; it plays nothing itself.
 */
public final class t implements d_2 {
    /**
     * The connection to the player service.
     */
    public final Connection b;

    public t(Connection b) {
        this.b = b;
    }

    /**
     * Releases the player. The stand-in holds no player resources, so there is nothing to free.
     */
    public void a(boolean finishing) {
    }

    /**
     * The player service's side of the connection.
     */
    public interface Connection {
        /**
         * Loads the video with this id, starting at startMillis.
         */
        void a(String videoId, int startMillis) throws RemoteException;
    }
}
