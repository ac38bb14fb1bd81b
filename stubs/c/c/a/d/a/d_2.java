// Stand-in for the YouTube Android Player API's player interface (shrunk name c.c.a.d.a.d_2); the API has no Maven artifact.
package c.c.a.d.a;

/**
 * A player handed to the app's player client.
 */
public interface d_2 {
}
