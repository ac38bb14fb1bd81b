package app.auth.session;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseUser;

import app.core.DebugException;
import app.log.CallTracer;

/**
 * Logs how the forced sign out ended. The caller already got its failure result, so nothing is
 * passed on: signOutCallback.callback is the connectivity callback that started the sign out.
 */
public class SignOutCompleteListener implements OnCompleteListener<Void> {
    public final FirebaseUser user;
    public final SignOutCallback signOutCallback;

    public SignOutCompleteListener(final FirebaseUser user, final SignOutCallback signOutCallback) {
        this.user = user;
        this.signOutCallback = signOutCallback;
    }

    @Override
    public void onComplete(final Task<Void> task) {
        if (task.isSuccessful()) {
            CallTracer.logError("J42FA0231D: Forced sign out complete. uid:" + user.getUid());
        } else {
            CallTracer.handleException(new DebugException("J42FA0233E: Forced sign out failed. uid:" + user.getUid(),
                    task.getException()));
        }
    }
}
