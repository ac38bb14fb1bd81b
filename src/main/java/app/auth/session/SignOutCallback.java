/*
 * Implements FirebaseAuthController.SignOutListener and keeps the ResultCallback passed at
 * construction.
 */
package app.auth.session;

import app.core.ResultCallback;

public class SignOutCallback implements FirebaseAuthController.SignOutListener {
    public final ResultCallback callback;
    
    public SignOutCallback(ResultCallback parent)  {
        this.callback = parent; 
    }
}
