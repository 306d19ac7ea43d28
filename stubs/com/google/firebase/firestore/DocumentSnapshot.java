// Stand-in for Cloud Firestore (not served here): a copy of one document.
package com.google.firebase.firestore;

import com.google.firebase.BeanMapper;

import java.util.Map;
import java.util.Objects;

public class DocumentSnapshot {
    private final String id;
    private final Object data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = BeanMapper.copy(data);
    }

    public String getId() {
        return id;
    }

    public <T> T toObject(Class<T> valueType) {
        return BeanMapper.fromTree(data, valueType);
    }

    @Override
    public boolean equals(Object other) {
        // This stub compares only the id and the data, while Firestore's snapshots also compare
        // their database instance and metadata.
        return other instanceof DocumentSnapshot && id.equals(((DocumentSnapshot) other).id)
                && Objects.equals(data, ((DocumentSnapshot) other).data);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
