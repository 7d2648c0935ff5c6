// Stand-in for Firebase Realtime Database: an in-memory tree for this app's runs and tests (the real library is not served here).
package com.google.firebase.database;

import java.util.Collections;
import java.util.List;

/**
 * A location, optionally ordered by a child and filtered with equalTo. Value listeners get the
 * matching children in order; they fire (on the main thread) whenever that view changes.
 */
public class Query {

    final List<String> path;
    final List<String> orderBy;
    final boolean hasEqualTo;
    final Object equalToValue;

    Query(List<String> path, List<String> orderBy, boolean hasEqualTo, Object equalToValue) {
        this.path = Collections.unmodifiableList(path);
        this.orderBy = orderBy;
        this.hasEqualTo = hasEqualTo;
        this.equalToValue = equalToValue;
    }

    public Query orderByChild(String path) {
        if (orderBy != null) throw new IllegalArgumentException("You can't combine multiple orderBy calls!");
        return new Query(this.path, MemoryTree.split(path), hasEqualTo, equalToValue);
    }

    public Query equalTo(String value) {
        if (hasEqualTo) throw new IllegalArgumentException("Query: equalTo was already set");
        return new Query(path, orderBy, true, value);
    }

    /** The plain location of this query, without ordering or filter. */
    public DatabaseReference getRef() {
        return new DatabaseReference(path);
    }

    /** No-op: everything is local here. */
    public void keepSynced(boolean keepSynced) {
    }

    /** Fires once soon with the current data, then after every change; returns the listener. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        MemoryTree.addListener(this, listener, false);
        return listener;
    }

    /** Fires once with the current data (on the main thread), then is dropped. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        MemoryTree.addListener(this, listener, true);
    }

    /** Removes the listener from this location; callbacks not yet delivered are dropped. */
    public void removeEventListener(ValueEventListener listener) {
        MemoryTree.removeListener(this, listener);
    }
}
