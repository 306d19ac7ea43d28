// Stand-in for Cloud Firestore (not served here): in-memory collections shared by every
// getInstance(). Snapshot listeners hear their query's documents and what changed in them on the
// main thread, once when added and again whenever the result changes.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    final Map<String, Map<String, Map<String, Object>>> collections = new TreeMap<>();
    final List<Query.Listening> listening = new ArrayList<>();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    Map<String, Map<String, Object>> documents(String collection) {
        return collections.computeIfAbsent(collection, name -> new TreeMap<>());
    }

    void changed() {
        Handler main = new Handler(Looper.getMainLooper());
        for (Query.Listening listener : new ArrayList<>(listening)) {
            QuerySnapshot snapshot = listener.next();
            if (snapshot != null) {
                main.post(() -> listener.deliver(snapshot));
            }
        }
    }
}
