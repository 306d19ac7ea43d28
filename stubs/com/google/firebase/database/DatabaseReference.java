// Stand-in for Firebase Realtime Database (not served here): a path in FirebaseDatabase's
// in-memory tree.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        for (String key : pathString.split("/")) {
            if (!key.isEmpty()) {
                childPath.add(key);
            }
        }
        return new DatabaseReference(database, childPath);
    }

    public Task<Void> setValue(Object value) {
        database.set(path, value);
        // The write is applied before returning and the task is already complete, whereas the real
        // database completes it only when the server acknowledges the write.
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    public Task<Void> updateChildren(Map<String, Object> update) {
        // Each key is written on its own and fires its own listener round, unlike the real
        // updateChildren, which applies all keys as one atomic change.
        for (Map.Entry<String, Object> entry : update.entrySet()) {
            child(entry.getKey()).setValue(entry.getValue());
        }
        return Tasks.forResult(null);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(path, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.addListener(path, listener, true);
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(path, listener);
    }

    public OnDisconnect onDisconnect() {
        return new OnDisconnect(this);
    }
}
