/**
 * Stand-in for FirebaseFirestore: a document store held in memory for the life of the process.
 * Writes apply at once; every operation answers with an already-completed
 * com.google.android.gms.tasks.Task (listeners run on the main thread, as with the real store).
 * Stored values are copied, with whole numbers kept as Long and floats as Double.
 */
package com.google.firebase.firestore;

import com.google.firebase.firestore.model.Document;
import com.google.firebase.firestore.model.DocumentKey;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();
    private static final Gson GSON = new Gson();

    private final TreeMap<DocumentKey, Document> documents = new TreeMap<>();
    private FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder().build();
    private boolean started;

    private FirebaseFirestore() {
    }

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    /** Like the real store, refuses different settings once the store has been used. */
    public synchronized void setFirestoreSettings(FirebaseFirestoreSettings newSettings) {
        if (started && !settings.equals(newSettings)) {
            throw new IllegalStateException(
                    "FirebaseFirestore has already been started and its settings can no longer be changed.");
        }
        settings = newSettings;
    }

    public synchronized FirebaseFirestoreSettings getFirestoreSettings() {
        return settings;
    }

    /** A collection path has an odd number of segments, e.g. "feedback" or "users/u1/posts". */
    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    // ---- the store, used by the references ----

    synchronized Document read(DocumentKey key) {
        started = true;
        return documents.get(key);
    }

    synchronized List<Document> readCollection(String collectionPath) {
        started = true;
        List<Document> result = new ArrayList<>();
        for (Document doc : documents.values()) {
            if (doc.getKey().getCollectionPath().equals(collectionPath)) result.add(doc);
        }
        return result;
    }

    synchronized void write(DocumentKey key, Map<String, Object> data) {
        started = true;
        documents.put(key, new Document(key, data));
    }

    // ---- value conversion ----

    /** A deep copy of the document data given to set/add: a Map, or any object gson can turn into one. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> toData(Object data) {
        if (data == null) throw new IllegalArgumentException("Provided data must not be null.");
        Object value = normalize(data);
        if (!(value instanceof Map)) {
            throw new IllegalArgumentException("Invalid data: a document must be a map or an object, got " + data);
        }
        return (Map<String, Object>) value;
    }

    /** Copies maps and lists, widens numbers; returns other plain values as they are. */
    static Object normalize(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Long
                || value instanceof Double || value instanceof DocumentReference || value instanceof byte[]) {
            return value;
        }
        if (value instanceof Date) return new Date(((Date) value).getTime());
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) return ((Float) value).doubleValue();
        if (value instanceof CharSequence || value instanceof Character) return value.toString();
        if (value instanceof Map) {
            Map<String, Object> copy = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                copy.put(String.valueOf(e.getKey()), normalize(e.getValue()));
            }
            return copy;
        }
        if (value instanceof Collection) {
            List<Object> copy = new ArrayList<>();
            for (Object item : (Collection<?>) value) copy.add(normalize(item));
            return copy;
        }
        return fromJson(GSON.toJsonTree(value));
    }

    private static Object fromJson(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> f : ((JsonObject) e).entrySet()) map.put(f.getKey(), fromJson(f.getValue()));
            return map;
        }
        if (e.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : (JsonArray) e) list.add(fromJson(item));
            return list;
        }
        JsonPrimitive p = (JsonPrimitive) e;
        if (p.isBoolean()) return p.getAsBoolean();
        if (p.isNumber()) {
            double d = p.getAsDouble();
            String s = p.getAsString();
            return s.indexOf('.') < 0 && s.indexOf('e') < 0 && s.indexOf('E') < 0 ? (Object) p.getAsLong() : (Object) d;
        }
        return p.getAsString();
    }
}
