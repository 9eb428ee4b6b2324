// Replacement for the outside library com.google.firebase.database: a read that failed.
package com.google.firebase.database;

public class DatabaseError {
}
