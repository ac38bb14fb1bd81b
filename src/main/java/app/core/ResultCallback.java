package app.core;

/**
 * Receives the outcome of a job.
 *
 * @param <R> what onResult returns
 * @param <T> the data it receives
 */
public interface ResultCallback<R, T> {
    R onResult(T data);
}
