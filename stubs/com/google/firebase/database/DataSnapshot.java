// Stand-in for com.google.firebase.database.DataSnapshot (Firebase Realtime Database is not
// served by the registry): an unchanging copy of the in-memory database at one location.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public DataSnapshot child(String path) {
        List<String> segments = new ArrayList<>();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty())
                segments.add(segment);
        }
        return new DataSnapshot(segments.get(segments.size() - 1),
                FirebaseDatabase.valueAt(value, segments));
    }

    public boolean exists() {
        return value != null;
    }

    public String getKey() {
        return key;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        // Children come in String order of their keys, because the stored maps are TreeMaps, so
        // "10" comes before "2"; Firebase puts keys that look like integers first, in numeric
        // order.
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet())
                children.add(new DataSnapshot((String) entry.getKey(), entry.getValue()));
        }
        return children;
    }

    /** A stored number converts to Long; other values must already be of the asked class. */
    public <T> T getValue(Class<T> valueType) {
        if (valueType == Long.class && value instanceof Number)
            return valueType.cast(((Number) value).longValue());
        return valueType.cast(value);
    }
}
