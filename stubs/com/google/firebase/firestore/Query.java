// Stand-in for Cloud Firestore (not served here): equality filters over one in-memory
// collection, its documents in id order.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {
    final FirebaseFirestore firestore;
    final String collection;
    private final Map<String, Object> filters;

    Query(FirebaseFirestore firestore, String collection, Map<String, Object> filters) {
        this.firestore = firestore;
        this.collection = collection;
        this.filters = filters;
    }

    public Query whereEqualTo(String field, Object value) {
        Map<String, Object> more = new LinkedHashMap<>(filters);
        more.put(field, value);
        return new Query(firestore, collection, more);
    }

    public Task<QuerySnapshot> get() {
        // The snapshot's document changes are always empty in this stub, while Firestore's get()
        // reports each result document as added.
        return Tasks.forResult(new QuerySnapshot(run(), Collections.emptyList()));
    }

    public ListenerRegistration addSnapshotListener(MetadataChanges metadataChanges, EventListener<QuerySnapshot> listener) {
        Listening listening = new Listening(listener);
        firestore.listening.add(listening);
        firestore.changed();
        return () -> {
            listening.removed = true;
            firestore.listening.remove(listening);
        };
    }

    private List<QueryDocumentSnapshot> run() {
        List<QueryDocumentSnapshot> result = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> document : firestore.documents(collection).entrySet()) {
            boolean matches = true;
            for (Map.Entry<String, Object> filter : filters.entrySet()) {
                // A missing field matches a null filter value in this stub, while Firestore
                // matches null only where the field is stored as null.
                matches &= Objects.equals(document.getValue().get(filter.getKey()), filter.getValue());
            }
            if (matches) {
                result.add(new QueryDocumentSnapshot(document.getKey(), document.getValue()));
            }
        }
        return result;
    }

    /** One snapshot listener and the documents it last heard. */
    final class Listening {
        private final EventListener<QuerySnapshot> listener;
        private List<QueryDocumentSnapshot> last;
        boolean removed;

        Listening(EventListener<QuerySnapshot> listener) {
            this.listener = listener;
        }

        /** The next snapshot, with changes that turn the last result into the new one; null if none. */
        QuerySnapshot next() {
            List<QueryDocumentSnapshot> now = run();
            if (last != null && last.equals(now)) {
                return null;
            }
            List<QueryDocumentSnapshot> current = last == null ? new ArrayList<>() : new ArrayList<>(last);
            List<DocumentChange> changes = new ArrayList<>();
            for (QueryDocumentSnapshot old : new ArrayList<>(current)) {
                if (indexOf(now, old.getId()) < 0) {
                    int index = current.indexOf(old);
                    current.remove(index);
                    changes.add(new DocumentChange(DocumentChange.Type.REMOVED, old, index, -1));
                }
            }
            for (int i = 0; i < now.size(); i++) {
                QueryDocumentSnapshot document = now.get(i);
                int index = indexOf(current, document.getId());
                if (index < 0) {
                    current.add(i, document);
                    changes.add(new DocumentChange(DocumentChange.Type.ADDED, document, -1, i));
                } else if (!current.get(index).equals(document)) {
                    current.set(index, document);
                    changes.add(new DocumentChange(DocumentChange.Type.MODIFIED, document, index, i));
                }
            }
            last = now;
            return new QuerySnapshot(now, changes);
        }

        void deliver(QuerySnapshot snapshot) {
            if (!removed) {
                listener.onEvent(snapshot, null);
            }
        }

        private int indexOf(List<QueryDocumentSnapshot> documents, String id) {
            for (int i = 0; i < documents.size(); i++) {
                if (documents.get(i).getId().equals(id)) {
                    return i;
                }
            }
            return -1;
        }
    }
}
