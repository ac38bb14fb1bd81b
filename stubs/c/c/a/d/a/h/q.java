// Stand-in for the YouTube Android Player API's unchecked wrapper of a service failure (shrunk name c.c.a.d.a.h.q).
package c.c.a.d.a.h;

/**
 * A failure of the player service, rethrown unchecked.
 */
public class q extends RuntimeException {
    public q(Throwable cause) {
        super(cause);
    }
}
