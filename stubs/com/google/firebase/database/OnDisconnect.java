// Stand-in for Firebase Realtime Database (not served here): a write kept until the instance
// goes offline.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class OnDisconnect {
    private final DatabaseReference reference;

    OnDisconnect(DatabaseReference reference) {
        this.reference = reference;
    }

    public Task<Void> setValue(Object value) {
        FirebaseDatabase.getInstance().addOnDisconnect(() -> reference.setValue(value));
        return Tasks.forResult(null);
    }
}
