// Stand-in for Cloud Firestore (not served here).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.LinkedHashMap;
import java.util.UUID;

public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore firestore, String collection) {
        super(firestore, collection, new LinkedHashMap<>());
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(firestore, collection, documentPath);
    }

    /** Stores data under a new generated id. */
    public Task<DocumentReference> add(Object data) {
        // Ids here are 20 hex characters, while Firestore's generated ids use upper- and
        // lower-case letters and digits.
        DocumentReference document = document(UUID.randomUUID().toString().replace("-", "").substring(0, 20));
        return document.set(data).continueWith(task -> document);
    }
}
