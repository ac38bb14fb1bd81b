/*
 * Turns a Play services Task<Boolean> completion into a Result for a ResultCallback. Success
 * carries the boolean, and failure carries the exception message.
 */
package app.auth.session;

import app.core.Result;
import app.core.ResultCallback;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class ConfigFetchCallback implements OnCompleteListener<Boolean> {
    public final ResultCallback callback;

    public ConfigFetchCallback(final ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onComplete(final Task<Boolean> task) {
        Result result;
        if (task.isSuccessful()) {
            // For example, a successful result of true gives the message "unsentReports:true".
            result = new Result<>(true, "unsentReports:" + task.getResult());
        } else {
            Exception exception = task.getException();
            // A failed task with no exception reports "Unknown".
            result = new Result<>(false, (exception == null) ? "Unknown" : exception.getMessage());
        }
        callback.onResult(result);
    }
}
