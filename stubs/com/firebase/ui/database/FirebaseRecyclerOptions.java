// Stand-in for FirebaseUI Database's FirebaseRecyclerOptions (com.firebaseui:firebase-ui-database), over the Firebase database stand-in.
package com.firebase.ui.database;

import com.google.firebase.database.Query;

/** What a FirebaseRecyclerAdapter shows: the query whose children are the rows, and the class each is read into. */
public final class FirebaseRecyclerOptions<T> {

    final Query query;
    final Class<T> modelClass;

    private FirebaseRecyclerOptions(Query query, Class<T> modelClass) {
        this.query = query;
        this.modelClass = modelClass;
    }

    public static final class Builder<T> {
        private Query query;
        private Class<T> modelClass;

        public Builder<T> setQuery(Query query, Class<T> modelClass) {
            this.query = query;
            this.modelClass = modelClass;
            return this;
        }

        public FirebaseRecyclerOptions<T> build() {
            return new FirebaseRecyclerOptions<>(query, modelClass);
        }
    }
}
