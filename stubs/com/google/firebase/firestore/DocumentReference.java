// Stand-in for Cloud Firestore's document reference (com.google.firebase:firebase-firestore, not served): reads and writes one document of the local store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseNetworkException;

import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    /** A document never written gives a snapshot whose getData() is null. */
    public Task<DocumentSnapshot> get() {
        if (!firestore.isNetworkEnabled()) {
            return Tasks.forException(new FirebaseNetworkException("Failed to get document because the client is offline."));
        }
        return Tasks.forResult(new DocumentSnapshot(firestore.read(path), new SnapshotMetadata(false)));
    }

    /** Replaces the whole document. */
    public Task<Void> set(Map<String, Object> data) {
        firestore.write(path, data);
        return Tasks.forResult(null);
    }
}
