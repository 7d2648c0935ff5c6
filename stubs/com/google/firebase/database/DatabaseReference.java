// Stand-in for Firebase Realtime Database: an in-memory tree for this app's runs and tests (the real library is not served here).
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A location in the tree. Writes apply at once; value listeners and completions are delivered
 * afterwards on the main thread, in the order the writes were made.
 */
public class DatabaseReference extends Query {

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    DatabaseReference(List<String> path) {
        super(path, null, false, null);
    }

    /** A path below this one ("a" or "a/b"). */
    public DatabaseReference child(String pathString) {
        return new DatabaseReference(MemoryTree.concat(path, MemoryTree.split(pathString)));
    }

    /** A new child with a unique key; keys made later sort after earlier ones. Writes nothing. */
    public DatabaseReference push() {
        return child(MemoryTree.nextPushKey());
    }

    /** The last path segment, or null for the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /**
     * Replaces the value here. Accepts String, Long/Integer/Double/..., Boolean, Map, List, or a
     * bean (its fields, as Gson sees them). null removes the node.
     */
    public Task<Void> setValue(Object value) {
        write(single(path, value));
        return completed();
    }

    public void setValue(Object value, final CompletionListener listener) {
        write(single(path, value));
        if (listener != null) {
            MemoryTree.later(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(null, DatabaseReference.this);
                }
            });
        }
    }

    /** Sets each relative path (may contain '/') to its value, as one change. */
    public Task<Void> updateChildren(Map<String, Object> update) {
        LinkedHashMap<List<String>, Object> writes = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : update.entrySet()) {
            writes.put(MemoryTree.concat(path, MemoryTree.split(e.getKey())),
                    MemoryTree.normalize(e.getValue()));
        }
        MemoryTree.write(writes);
        return completed();
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    @Override
    public String toString() {
        return MemoryTree.pathString(path);
    }

    private static LinkedHashMap<List<String>, Object> single(List<String> path, Object value) {
        LinkedHashMap<List<String>, Object> writes = new LinkedHashMap<>();
        writes.put(path, MemoryTree.normalize(value));
        return writes;
    }

    private static void write(LinkedHashMap<List<String>, Object> writes) {
        MemoryTree.write(writes);
    }

    private static Task<Void> completed() {
        final TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        MemoryTree.later(new Runnable() {
            @Override
            public void run() {
                source.setResult(null);
            }
        });
        return source.getTask();
    }
}
