// Replacement for the outside library com.google.firebase.database: a path into the JSON file
// that FirebaseDatabase serves.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class DatabaseReference {

    /** How often an attached listener's node is read again, as the server pushes a change. */
    private static final long CHANGE_CHECK_MS = 1000;
    /** The listeners that addValueEventListener attached, with their paths, until removed. */
    private static final Map<ValueEventListener, String> attached = new HashMap<>();

    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(path.isEmpty() ? name : path + "/" + name);
    }

    /**
     * Hands the node at this path to the listener on the main looper, after this call returns,
     * then again each time the file gives it other content, until the listener is removed. A file
     * that can't be read or parsed ends in onCancelled, and the listener is removed.
     */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        attached.put(listener, path);
        deliver(listener, null);
        return listener;
    }

    /** Hands the node at this path to the listener once, on the main looper. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            DataSnapshot snapshot = read(listener);
            if (snapshot != null) {
                listener.onDataChange(snapshot);
            }
        });
    }

    public void removeEventListener(ValueEventListener listener) {
        attached.remove(listener, path);
    }

    private void deliver(ValueEventListener listener, String last) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (!path.equals(attached.get(listener))) {
                return;
            }
            DataSnapshot snapshot = read(listener);
            if (snapshot == null) {
                attached.remove(listener);
                return;
            }
            String content = String.valueOf(snapshot.getValue());
            if (!content.equals(last)) {
                listener.onDataChange(snapshot);
            }
            deliver(listener, content);
        }, last == null ? 0 : CHANGE_CHECK_MS);
    }

    /** The node at this path, or null after telling the listener why the file gave none. */
    private DataSnapshot read(ValueEventListener listener) {
        DataSnapshot snapshot;
        try {
            String file = System.getProperty("firebase.database.file", "stubs/database.json");
            snapshot = new DataSnapshot(new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)));
        } catch (IOException | JSONException e) {
            listener.onCancelled(new DatabaseError());
            return null;
        }
        for (String key : path.split("/")) {
            snapshot = key.isEmpty() ? snapshot : snapshot.child(key);
        }
        return snapshot;
    }
}
