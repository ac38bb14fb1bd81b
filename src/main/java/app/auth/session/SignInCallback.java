/*
 * Takes the sign-in outcome as a Boolean and, on success, starts reading the Firestore document
 * for the configured instance. Completion is handed to a DocumentReadListener, which reads this
 * object's fields for merging and for the final ResultCallback. A false outcome, or an exception
 * while starting the read, sends a failed Result straight to that callback when it is non-null.
 */
package app.auth.session;

import android.content.Context;

import app.log.CallTracer;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.FirebaseApp;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import app.core.DebugFlags;
import app.core.Result;
import app.core.ResultCallback;

import java.util.Map;

public final class SignInCallback implements ResultCallback {
    public final AuthConfig.AppInstance type;
    public final String appId;
    public final String version;
    public final String debugSuffix;
    public final Context context;
    public final Map commonData;
    public final Map extraData;
    public final ResultCallback callback;
    public final FirebaseApp firebaseApp;
    
    public SignInCallback(FirebaseApp app, AuthConfig.AppInstance type, String appId, String version, String debugSuffix, Context context, Map commonData, Map extraData, ResultCallback callback) {
        this.firebaseApp = app;
        this.type = type;
        this.appId = appId;
        this.version = version;
        this.debugSuffix = debugSuffix;
        this.context = context;
        this.commonData = commonData;
        this.extraData = extraData;
        this.callback = callback;
    }
    
    @Override
    public Object onResult(Object object) {
        // The argument must be a non-null Boolean; the cast and the unboxing in the check below
        // both depend on it.
        Boolean signedIn = (Boolean) object;
        if (DebugFlags.enabled) {
            CallTracer.logMessage("J42FD0572D: SignIn result: " + signedIn);
        }
        if (signedIn) {
            // The user is now signed in; read the user's document.
            try {
                FirebaseFirestore firestore = FirebaseFirestore.getInstance(firebaseApp);
                if (DebugFlags.enabled) {
                    CallTracer.logMessage("J42FD0581D: TASK:READ_xxxx_DATA.");
                }
                // Example: type.path "users/$0/$1", appId "a", debugSuffix "_x" and version "doc"
                // give "users/a_x/doc". "$0" is replaced first, so a "$1" inside appId or
                // debugSuffix is replaced too.
                String docPath = type.path.replace("$0", appId + debugSuffix).replace("$1", version);
                // Firestore requires an even number of path segments for a document; an invalid
                // path throws here and the catch below turns it into a failed Result.
                DocumentReference docRef = firestore.document(docPath);
                Task<DocumentSnapshot> readTask = docRef.get();
                // Passing this lets the listener read the type, context, data maps and callback
                // after the read completes.
                DocumentReadListener documentReadListener = new DocumentReadListener(this, docRef);

                readTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, documentReadListener);
            } catch (Exception ex) {
                if (callback != null) {
                    Result<String> result = new Result<>(false, "J42FD0818D: Unexpected error. " + ex.getMessage());
                    callback.onResult(result);
                }
            }
        } else {
            // With a null callback a failed sign-in is not reported anywhere.
            if (callback != null) {
                callback.onResult(new Result<>(false, "J42FD0818D: Sign on failed."));
            }
        }

        return null;
    }
}
