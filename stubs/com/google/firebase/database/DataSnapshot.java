// Replacement for the outside library com.google.firebase.database: one node of the JSON file.
package com.google.firebase.database;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DataSnapshot {

    /** A JSONObject for a node with children, a String or number for a leaf, null when absent. */
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value == JSONObject.NULL ? null : value;
    }

    public DataSnapshot child(String key) {
        return new DataSnapshot(value instanceof JSONObject ? ((JSONObject) value).opt(key) : null);
    }

    /** The children in key order; none for a leaf or an absent node. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof JSONObject) {
            List<String> keys = new ArrayList<>();
            ((JSONObject) value).keys().forEachRemaining(keys::add);
            Collections.sort(keys);
            for (String key : keys) {
                children.add(child(key));
            }
        }
        return children;
    }

    /** Whole numbers come back as Long, as the database gives them. */
    public Object getValue() {
        return value instanceof Integer ? Long.valueOf((Integer) value) : value;
    }
}
