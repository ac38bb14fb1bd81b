package app.log;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of BaseActivity: an AppCompatActivity that keeps the two trace flags handed to it, as
 * app.fragment.base.TracedFragment does for fragments.
 */
public abstract class LoggingActivity extends AppCompatActivity {
    public final boolean traceLifecycle;
    public final boolean traceSequence;

    public LoggingActivity(boolean traceLifecycle, boolean traceSequence) {
        this.traceLifecycle = traceLifecycle;
        this.traceSequence = traceSequence;
    }
}
