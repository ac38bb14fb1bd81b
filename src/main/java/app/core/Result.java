package app.core;

/**
 * Outcome of an asynchronous job: whether it succeeded, and its value or message.
 */
public class Result<T> {

    public final boolean success;
    public final T value;

    public Result(boolean success, T value) {
        this.success = success;
        this.value = value;
    }

    @Override
    public String toString() {
        return "Result{success=" + success + ", value=" + value + "}";
    }
}
