// Replacement for the outside library com.google.firebase.database, which no registry here serves
// and whose server can't be had: it serves the JSON file that the system property
// firebase.database.file names (stubs/database.json by default).
package com.google.firebase.database;

public class FirebaseDatabase {

    private static final FirebaseDatabase instance = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }
}
