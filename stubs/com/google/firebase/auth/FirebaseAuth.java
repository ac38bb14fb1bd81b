// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth, not served): a plain local sign-in service; anonymous sign-in gives a user with a fresh id until that user is deleted.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    private static final Map<String, FirebaseAuth> instances = new HashMap<>();

    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance(FirebaseApp app) {
        FirebaseAuth auth = instances.get(app.getName());
        if (auth == null) {
            auth = new FirebaseAuth();
            instances.put(app.getName(), auth);
        }
        return auth;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Keeps the user already signed in, else signs in a new anonymous one. */
    public synchronized Task<AuthResult> signInAnonymously() {
        if (currentUser == null) {
            currentUser = new FirebaseUser(this, UUID.randomUUID().toString());
        }
        final FirebaseUser user = currentUser;
        return Tasks.forResult(() -> user);
    }

    synchronized void remove(FirebaseUser user) {
        if (currentUser == user) {
            currentUser = null;
        }
    }
}
