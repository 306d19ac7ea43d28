// Stand-in for Cloud Firestore (not served here).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.BeanMapper;

import java.util.Map;
import java.util.TreeMap;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String collection;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String collection, String id) {
        this.firestore = firestore;
        this.collection = collection;
        this.id = id;
    }

    /** Replaces the whole document with data's fields. */
    @SuppressWarnings("unchecked")
    public Task<Void> set(Object data) {
        Object tree = BeanMapper.toTree(data);
        // Null data stores an empty document in this stub, while Firestore rejects null data.
        firestore.documents(collection).put(id, tree == null ? new TreeMap<>() : (Map<String, Object>) tree);
        firestore.changed();
        return Tasks.forResult(null);
    }
}
