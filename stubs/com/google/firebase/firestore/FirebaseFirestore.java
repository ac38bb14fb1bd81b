// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore, not served): a local in-memory document store per FirebaseApp that keeps the documents written and returns copies of them.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseFirestore {
    private static final Map<String, FirebaseFirestore> instances = new HashMap<>();

    private final Map<String, Map<String, Object>> documents = new HashMap<>();
    private boolean networkEnabled = true;

    public static synchronized FirebaseFirestore getInstance(FirebaseApp app) {
        FirebaseFirestore firestore = instances.get(app.getName());
        if (firestore == null) {
            firestore = new FirebaseFirestore();
            instances.put(app.getName(), firestore);
        }
        return firestore;
    }

    public DocumentReference document(String path) {
        return new DocumentReference(this, path);
    }

    /** While the network is disabled, reads fail as they do offline with nothing cached. */
    public synchronized Task<Void> disableNetwork() {
        networkEnabled = false;
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> enableNetwork() {
        networkEnabled = true;
        return Tasks.forResult(null);
    }

    synchronized boolean isNetworkEnabled() {
        return networkEnabled;
    }

    synchronized Map<String, Object> read(String path) {
        Map<String, Object> data = documents.get(path);
        return (data == null) ? null : copyMap(data);
    }

    synchronized void write(String path, Map<String, Object> data) {
        documents.put(path, copyMap(data));
    }

    /** Deep copy, so neither the writer nor a reader can change what is stored. */
    static Map<String, Object> copyMap(Map<?, ?> map) {
        Map<String, Object> copy = new HashMap<>();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            copy.put(String.valueOf(entry.getKey()), copyValue(entry.getValue()));
        }
        return copy;
    }

    private static Object copyValue(Object value) {
        if (value instanceof Map) {
            return copyMap((Map<?, ?>) value);
        }
        if (value instanceof List) {
            List<Object> copy = new ArrayList<>();
            for (Object item : (List<?>) value) {
                copy.add(copyValue(item));
            }
            return copy;
        }
        return value;
    }
}
