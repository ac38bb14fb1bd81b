// Stand-in for Firebase Authentication's user (com.google.firebase:firebase-auth, not served): a signed-in user that delete() removes and signs out.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {
    private final FirebaseAuth auth;
    private final String uid;

    FirebaseUser(FirebaseAuth auth, String uid) {
        this.auth = auth;
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public Task<Void> delete() {
        auth.remove(this);
        return Tasks.forResult(null);
    }
}
