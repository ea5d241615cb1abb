// Stand-in for Firebase Realtime Database's DataSnapshot (see FirebaseDatabase.java): one value of
// the JSON tree and its key.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    /** HashMap for an object, ArrayList for a list, else String, Long, Double, Boolean; null if absent. */
    public Object getValue() {
        return value;
    }

    public boolean exists() {
        return value != null;
    }

    public DataSnapshot child(String path) {
        Object v = value;
        String last = key;
        for (String part : path.split("/")) {
            if (part.isEmpty()) continue;
            v = v instanceof Map ? ((Map<?, ?>) v).get(part) : null;
            last = part;
        }
        return new DataSnapshot(last, v);
    }

    /** The children of an object, in key order. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : new TreeMap<>((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) e.getKey(), e.getValue()));
            }
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) children.add(new DataSnapshot(String.valueOf(i), list.get(i)));
        }
        return children;
    }
}
