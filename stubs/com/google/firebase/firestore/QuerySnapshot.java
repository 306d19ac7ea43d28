// Stand-in for Cloud Firestore (not served here): a query's documents and what changed since the
// listener's last snapshot.
package com.google.firebase.firestore;

import java.util.Iterator;
import java.util.List;

public class QuerySnapshot implements Iterable<QueryDocumentSnapshot> {
    private final List<QueryDocumentSnapshot> documents;
    private final List<DocumentChange> changes;

    QuerySnapshot(List<QueryDocumentSnapshot> documents, List<DocumentChange> changes) {
        this.documents = documents;
        this.changes = changes;
    }

    @Override
    public Iterator<QueryDocumentSnapshot> iterator() {
        return documents.iterator();
    }

    public List<DocumentChange> getDocumentChanges(MetadataChanges metadataChanges) {
        return changes;
    }
}
