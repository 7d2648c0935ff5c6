// Stand-in for Firebase Realtime Database: an in-memory tree for this app's runs and tests (the real library is not served here).
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** An immutable copy of the data at a location (or of a query's matching children, in order). */
public class DataSnapshot {

    private final List<String> path;
    private final Object value;

    DataSnapshot(List<String> path, Object value) {
        this.path = path;
        this.value = value;
    }

    public DataSnapshot child(String path) {
        List<String> rel = MemoryTree.split(path);
        return new DataSnapshot(MemoryTree.concat(this.path, rel), MemoryTree.childOf(value, rel));
    }

    public boolean exists() {
        return value != null;
    }

    public boolean hasChild(String path) {
        return child(path).exists();
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }

    @SuppressWarnings("unchecked")
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> out = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                List<String> childPath = new ArrayList<>(path);
                childPath.add(e.getKey());
                out.add(new DataSnapshot(childPath, e.getValue()));
            }
        }
        return out;
    }

    /** The last path segment, or null for the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(path);
    }

    /** String, Long, Double, Boolean, Map&lt;String, Object&gt;, List&lt;Object&gt; or null. */
    public Object getValue() {
        return MemoryTree.toPlain(value);
    }

    /** The data read into the given class through Gson (fields named after the keys). */
    public <T> T getValue(Class<T> valueType) {
        return MemoryTree.convert(value, valueType);
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + getKey() + ", value = " + getValue() + " }";
    }
}
