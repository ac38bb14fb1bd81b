package app.auth.session;

import common.util.Result;
import common.util.ResultCallback;

/**
 * Turns a finished Boolean task into a Result for the wrapped callback.
 */
public final class ConfigFetchCallback implements c.c.a.b.l.c_2<Boolean> {
    public final ResultCallback callback;

    public ConfigFetchCallback(final ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a(final c.c.a.b.l.h_2<Boolean> task) {
        ResultCallback topCallback;
        Result result;
        if (task.d()) {
            topCallback = callback;
            result = new Result<>(true, "unsentReports:" + task.b());
        } else {
            Exception exception = task.a();
            topCallback = callback;
            // A failure with no exception is reported as "Unknown".
            result = new Result<>(false, (exception == null) ? "Unknown" : exception.getMessage());
        }
        topCallback.onResult(result);
    }
}
