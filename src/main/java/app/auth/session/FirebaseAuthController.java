package app.auth.session;

import android.content.Context;

import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;

import app.core.DebugException;
import app.core.DebugFlags;
import app.core.ResultCallback;
import app.log.CallTracer;
import app.widget.LifecycleListener;

/**
 * The sign-in controller. The upload signs in anonymously through signIn before it touches a
 * document; a failed document read signs the user out again (DocumentReadListener).
 */
public class FirebaseAuthController implements LifecycleListener {

    /**
     * Holds what the sign-out path needs once the sign out completes.
     */
    public interface SignOutListener {
    }

    public static boolean managed;
    public final String subClassId;

    public FirebaseAuthController(final String subClassId) {
        this.subClassId = subClassId;
    }

    /**
     * Reports, once, when no activity has registered the controller.
     */
    public static void ensureManaged() {
        if (managed) {
            return;
        }
        if (CallTracer.printOnce("")) {
            CallTracer.handleException(new DebugException("J42FA0051D: " + "Controller is not managed."));
        }
    }

    /**
     * Signs in anonymously and passes true or false to callback on the main thread.
     */
    public static void signIn(final FirebaseApp app, final ResultCallback callback) {
        ensureManaged();
        FirebaseAuth.getInstance(app).signInAnonymously().addOnCompleteListener(TaskExecutors.MAIN_THREAD, task -> {
            if (task.isSuccessful()) {
                CallTracer.logError("J42FA0067D: Signed in. uid:" + task.getResult().getUser().getUid());
            } else {
                CallTracer.handleException(new DebugException("J42FA0069E: Sign in failed.", task.getException()));
            }
            callback.onResult(task.isSuccessful());
        });
    }

    @Override
    public void onInit() {
        // The only place that sets managed.
        managed = true;
        if (DebugFlags.enabled) {
            CallTracer.logMessage("J42FA0080D: Auth controller for " + subClassId);
        }
    }

    @Override
    public void onPause(final Context ctx) {
        // No actions
    }

    @Override
    public void onPauseAnimated(final Context ctx, final boolean finishedAnimation) {
        // No actions
    }

    @Override
    public void onResume(final Context ctx) {
        // No actions
    }

    @Override
    public void onResumeAnimated(final Context ctx, final boolean startingAnimation) {
        // No actions
    }
}
