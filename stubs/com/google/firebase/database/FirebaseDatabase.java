// Stand-in for com.google.firebase.database.FirebaseDatabase (Firebase Realtime Database is not
// served by the registry): a small in-memory realtime database. It starts from seed.json beside
// this class, keeps one tree of maps (String keys) with String, Long, Double or Boolean leaves,
// and tells listeners on the main thread, as the real client does.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static final String PUSH_CHARS =
            "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";

    private static FirebaseDatabase instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Registration> registrations = new ArrayList<>();
    // Never changed in place: a write copies the maps along its path, so snapshots can share it.
    private Object root;
    private long pushCount;

    private FirebaseDatabase(Object root) {
        this.root = root;
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null)
            instance = new FirebaseDatabase(readSeed());
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    private static Object readSeed() {
        try (InputStream in = FirebaseDatabase.class.getResourceAsStream("seed.json")) {
            if (in == null)
                throw new IllegalStateException("seed.json is not on the class path");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1)
                out.write(buffer, 0, read);
            return normalize(fromJson(new JSONObject(
                    new String(out.toByteArray(), StandardCharsets.UTF_8))));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot read the database seed", e);
        }
    }

    private static Object fromJson(Object json) throws JSONException {
        if (!(json instanceof JSONObject))
            return json == JSONObject.NULL ? null : json;
        JSONObject object = (JSONObject) json;
        Map<String, Object> map = new TreeMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, fromJson(object.get(key)));
        }
        return map;
    }

    /**
     * Turns a value given to setValue into the stored form: whole numbers become Long, maps
     * become sorted maps without empty children, and null or an empty map means "no value".
     */
    private static Object normalize(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean)
            return value;
        if (value instanceof Number) {
            double number = ((Number) value).doubleValue();
            if ((value instanceof Double || value instanceof Float) && number != Math.rint(number))
                return number;
            return ((Number) value).longValue();
        }
        if (value instanceof Map) {
            Map<String, Object> map = new TreeMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = normalize(entry.getValue());
                if (child != null)
                    map.put(String.valueOf(entry.getKey()), child);
            }
            return map.isEmpty() ? null : map;
        }
        // Lists and plain Java objects end here with an exception, while the real setValue also
        // stores them, lists as indexed children and objects through their getters and fields.
        throw new IllegalArgumentException("Cannot store a " + value.getClass().getName());
    }

    static Object valueAt(Object node, List<String> path) {
        for (String key : path) {
            if (!(node instanceof Map))
                return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    private static Object put(Object node, List<String> path, int index, Object value) {
        if (index == path.size())
            return value;
        Map<String, Object> map = node instanceof Map
                ? new TreeMap<>((Map<String, Object>) node) : new TreeMap<String, Object>();
        String key = path.get(index);
        Object child = put(map.get(key), path, index + 1, value);
        if (child == null)
            map.remove(key);
        else
            map.put(key, child);
        return map.isEmpty() ? null : map;
    }

    DataSnapshot snapshot(List<String> path) {
        return new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1),
                valueAt(root, path));
    }

    /**
     * Stores the value and tells every listener whose location's value changed by it, that is
     * listeners at, above or below the written location.
     */
    void write(List<String> path, Object value) {
        Object stored = normalize(value);
        Object oldRoot = root;
        root = put(root, path, 0, stored);
        for (Registration registration : new ArrayList<>(registrations)) {
            if (!Objects.equals(valueAt(oldRoot, registration.path),
                    valueAt(root, registration.path)))
                post(registration.listener, snapshot(registration.path));
        }
    }

    void addListener(List<String> path, ValueEventListener listener) {
        registrations.add(new Registration(path, listener));
        post(listener, snapshot(path));
    }

    void removeListener(ValueEventListener listener) {
        registrations.removeIf(registration -> registration.listener == listener);
    }

    void post(final ValueEventListener listener, final DataSnapshot snapshot) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }

    void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * Keys for push(): eight characters of the time and twelve of a running count, from an
     * alphabet in ASCII order, so later keys sort after earlier ones.
     */
    synchronized String nextPushKey() {
        long now = System.currentTimeMillis();
        // Firebase fills the last twelve characters randomly, so its keys differ between clients;
        // here they only count up from one within this process.
        long count = ++pushCount;
        StringBuilder key = new StringBuilder();
        for (int i = 7; i >= 0; i--)
            key.append(PUSH_CHARS.charAt((int) ((now >>> (6 * i)) & 63)));
        for (int i = 11; i >= 0; i--)
            key.append(PUSH_CHARS.charAt((int) ((count >>> (6 * i)) & 63)));
        return key.toString();
    }

    private static final class Registration {
        final List<String> path;
        final ValueEventListener listener;

        Registration(List<String> path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }
}
