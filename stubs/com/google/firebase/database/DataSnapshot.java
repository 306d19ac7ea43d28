// Stand-in for Firebase Realtime Database (not served here): a copy of the value at a path.
package com.google.firebase.database;

import com.google.firebase.BeanMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public <T> T getValue(Class<T> type) {
        try {
            return BeanMapper.fromTree(value, type);
        } catch (IllegalArgumentException e) {
            throw new DatabaseException(e.getMessage());
        }
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // Each child snapshot gets only its value and no key, unlike Firebase, whose
                // children also carry their keys.
                children.add(new DataSnapshot(entry.getValue()));
            }
        }
        return children;
    }
}
