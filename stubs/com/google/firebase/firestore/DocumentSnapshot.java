// Stand-in for Cloud Firestore's document snapshot (com.google.firebase:firebase-firestore, not served): the data read from the local store.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    private final Map<String, Object> data;
    private final SnapshotMetadata metadata;

    DocumentSnapshot(Map<String, Object> data, SnapshotMetadata metadata) {
        this.data = data;
        this.metadata = metadata;
    }

    /** A copy of the document's fields, or null when the document does not exist. */
    public Map<String, Object> getData() {
        return (data == null) ? null : FirebaseFirestore.copyMap(data);
    }

    public SnapshotMetadata getMetadata() {
        return metadata;
    }
}
