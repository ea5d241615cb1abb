// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database), which no registry
// here serves. Not a client: it reads one JSON tree from the file named by the system
// property "firebase.database.file" (stubs/firebase-database-sample.json is a sample) each time a
// listener is added. Only the members the app calls.
package com.google.firebase.database;

public class FirebaseDatabase {
    /** The setting that names the JSON file of the tree. */
    public static final String FILE_PROPERTY = "firebase.database.file";

    private static FirebaseDatabase instance;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(new String[0]);
    }
}
