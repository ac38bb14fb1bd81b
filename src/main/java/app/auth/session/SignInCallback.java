package app.auth.session;

import android.content.Context;

import app.log.CallTracer;

import c.c.a.b.l.f0;

import core.common.DebugFlags;
import core.common.Result;
import core.common.ResultCallback;

import java.util.Map;

/**
 * Receives the sign-in outcome as a Boolean. On true it starts the document read, which
 * DocumentReadListener finishes.
 */
public final class SignInCallback implements ResultCallback {
    public final AuthConfig.ConfigScope type;
    public final String pathTemplate;
    public final String documentName;
    public final String documentSuffix;
    public final Context context;
    public final Map commonData;
    public final Map extraData;
    public final ResultCallback callback;
    public final c.c.c.d_2 firebaseApp;
    
    public SignInCallback(c.c.c.d_2 app, AuthConfig.ConfigScope type, String templateUrl, String name, String suffix, Context context, Map commonData, Map debugData, ResultCallback callback) {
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
                c.c.c.t.k firestore = c.c.c.t.k.a(firebaseApp);
                if (DebugFlags.enabled) {
                    CallTracer.logMessage("J42FD0581D: TASK:READ_xxxx_DATA.");
                }
                // Example: type.path "users/$0/$1", pathTemplate "a", suffix "_x" and name "doc"
                // give "users/a_x/doc". "$0" is replaced first, so a "$1" inside pathTemplate or
                // suffix is replaced too.
                String docPath = type.path.replace("$0", pathTemplate + documentSuffix).replace("$1", documentName);
                c.c.c.t.f_2 docRef = firestore.a(docPath);
                c.c.a.b.l.h_2<c.c.c.t.g_2> task2 = docRef.a();
                DocumentReadListener documentReadListener = new DocumentReadListener(this, docRef);

                f0 task_2 = (f0)task2;
                task_2.a(c.c.a.b.l.j_2.a, documentReadListener);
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
