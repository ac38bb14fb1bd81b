// Stand-in for Cloud Firestore's snapshot metadata (com.google.firebase:firebase-firestore, not served): where a snapshot came from.
package com.google.firebase.firestore;

public class SnapshotMetadata {
    private final boolean fromCache;

    SnapshotMetadata(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public boolean isFromCache() {
        return fromCache;
    }
}
