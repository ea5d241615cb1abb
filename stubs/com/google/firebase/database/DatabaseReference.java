// Stand-in for Firebase Realtime Database's DatabaseReference (see FirebaseDatabase.java): a path in
// the JSON tree; listeners get one snapshot read from the file, delivered on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Resolves a path against a JSON tree read from the file named by a system property, reading the
 * whole file anew for each listener and posting exactly one onDataChange or onCancelled to the
 * main thread; a missing property or unreadable file becomes onCancelled rather than a network
 * error.
 */
public class DatabaseReference {
    private final String[] path;

    DatabaseReference(String[] path) {
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        List<String> parts = new ArrayList<>(Arrays.asList(path));
        for (String part : pathString.split("/")) {
            if (!part.isEmpty()) parts.add(part);
        }
        return new DatabaseReference(parts.toArray(new String[0]));
    }

    public String getKey() {
        return path.length == 0 ? null : path[path.length - 1];
    }

    /** Delivers the current value once (the file is not watched, so there are no later changes). */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        deliver(listener);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        deliver(listener);
    }

    private void deliver(ValueEventListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        String file = System.getProperty(FirebaseDatabase.FILE_PROPERTY);
        if (file == null || file.isEmpty()) {
            main.post(() -> listener.onCancelled(new DatabaseError(DatabaseError.DISCONNECTED,
                    "No database file: set the system property " + FirebaseDatabase.FILE_PROPERTY)));
            return;
        }
        Object value;
        try {
            // The file is read and parsed on the calling thread before anything is posted, unlike
            // Firebase, which does its I/O off the caller's thread.
            String text = new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8);
            value = toValue(new JSONTokener(text).nextValue());
        } catch (Exception e) {
            main.post(() -> listener.onCancelled(new DatabaseError(DatabaseError.UNKNOWN_ERROR,
                    "Cannot read " + file + ": " + e)));
            return;
        }
        for (String part : path) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(part) : null;
        }
        DataSnapshot snapshot = new DataSnapshot(getKey(), value);
        main.post(() -> listener.onDataChange(snapshot));
    }

    /** JSON to Firebase's value types: HashMap, ArrayList, String, Long, Double, Boolean, null. */
    private static Object toValue(Object json) throws Exception {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            HashMap<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object child = toValue(object.get(key));
                if (child != null) map.put(key, child);
            }
            return map.isEmpty() ? null : map;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) list.add(toValue(array.get(i)));
            return list;
        }
        if (json == JSONObject.NULL) return null;
        if (json instanceof Integer) return ((Integer) json).longValue();
        return json;
    }
}
