/*
 * Polls RemoteConfigManager.initialized every 100 ms until it becomes true or the wall-clock
 * deadline passes, then reports the flag. It blocks the thread that runs it.
 */
package app.auth.session;

import app.core.ResultCallback;
import lib.math.MathUtil;

public final class FetchWaiter implements Runnable
{
    public final long deadline;
    public final ResultCallback callback;

    public FetchWaiter(final long deadline,
                final ResultCallback callback)
    {
        this.deadline = deadline;
        this.callback = callback;
    }
    @Override
    public void run()
    {
        // The deadline is absolute epoch milliseconds. For example, now + 3000 allows about 30
        // polls.
        while ((! RemoteConfigManager.initialized) && (System.currentTimeMillis() < deadline)) {
            MathUtil.sleep(100L);
        }
        if (callback != null) {
            callback.onResult(RemoteConfigManager.initialized);
        }
    }
}
