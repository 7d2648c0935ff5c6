// Stand-in for Firebase Realtime Database: an in-memory tree for this app's runs and tests (the real library is not served here).
package com.google.firebase.database;

import java.util.Collections;

/**
 * One in-memory tree per process. On first use it is filled from the class-path resource
 * {@code firebase-seed.json} (stubs/firebase-seed.json in this project).
 */
public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(Collections.<String>emptyList());
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(MemoryTree.split(path));
    }

    /**
     * Stand-in's own addition (not in the real SDK), for tests: drops every listener and puts the
     * tree back to the contents of firebase-seed.json. Call it before each test.
     */
    public static void resetToSeed() {
        MemoryTree.resetToSeed();
    }
}
