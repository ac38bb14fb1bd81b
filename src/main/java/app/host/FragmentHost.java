package app.host;

/**
 * Host side of the managed fragments.
 */
public final class FragmentHost {

    private FragmentHost() {
    }

    /**
     * Marks a fragment whose lifecycle the host forwards to its managed components.
     */
    public interface Listener {
    }
}
