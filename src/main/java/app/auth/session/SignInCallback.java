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

/**
 * Receives the sign-in outcome as a Boolean. On true it starts the document read, which
 * DocumentReadListener finishes.
 */
public final class SignInCallback implements ResultCallback {
    public final AuthConfig.AppInstance type;
    public final String pathTemplate;
    public final String documentName;
    public final String documentSuffix;
    public final Context context;
    public final Map commonData;
    public final Map extraData;
    public final ResultCallback callback;
    public final FirebaseApp firebaseApp;
    
    public SignInCallback(FirebaseApp app, AuthConfig.AppInstance type, String templateUrl, String name, String suffix, Context context, Map commonData, Map debugData, ResultCallback callback) {
        this.firebaseApp = app;
        this.type = type;
        this.pathTemplate = templateUrl;
        this.documentName = name;
        this.documentSuffix = suffix;
        this.context = context;
        this.commonData = commonData;
        this.extraData = debugData;
        this.callback = callback;
    }
    
    @Override
    public Object onResult(Object object) {
        // Expects a non-null Boolean, because the test below unboxes it.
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
                // Example: type.path "users/$0/$1", pathTemplate "a", suffix "_x" and name "doc"
                // give "users/a_x/doc". "$0" is replaced first, so a "$1" inside pathTemplate or
                // suffix is replaced too.
                String docPath = type.path.replace("$0", pathTemplate + documentSuffix).replace("$1", documentName);
                DocumentReference docRef = firestore.document(docPath);
                Task<DocumentSnapshot> task2 = docRef.get();
                DocumentReadListener documentReadListener = new DocumentReadListener(this, docRef);

                task2.addOnCompleteListener(TaskExecutors.MAIN_THREAD, documentReadListener);
            } catch (Exception ex) {
                // The message is built but not logged.
                String message = "J42FD0760E: Unexpected error" + ex;
                // A failure while starting the read reports false with the exception message. No
                // read listener is registered in that case.
                if (callback != null) {
                    Result<String> result = new Result<>(false, "J42FD0818D: Unexpected error. " + ex.getMessage());
                    callback.onResult(result);
                }
            }
        } else {
            if (callback != null) {
                callback.onResult(new Result<>(false, "J42FD0818D: Sign on failed."));
            }
        }

        return null;
    }
}
