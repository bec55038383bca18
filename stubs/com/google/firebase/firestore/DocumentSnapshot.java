/** Stand-in for Firestore's DocumentSnapshot: a copy of one document of the in-memory store as it was read. */
package com.google.firebase.firestore;

import com.google.firebase.firestore.model.Document;

import java.util.Map;

public class DocumentSnapshot {
    private final DocumentReference reference;
    private final Map<String, Object> data;

    @SuppressWarnings("unchecked")
    DocumentSnapshot(DocumentReference reference, Document document) {
        this.reference = reference;
        this.data = document == null ? null : (Map<String, Object>) FirebaseFirestore.normalize(document.getData());
    }

    public String getId() {
        return reference.getId();
    }

    public DocumentReference getReference() {
        return reference;
    }

    public boolean exists() {
        return data != null;
    }

    /** A copy of all fields, or null when the document does not exist. */
    @SuppressWarnings("unchecked")
    public Map<String, Object> getData() {
        return data == null ? null : (Map<String, Object>) FirebaseFirestore.normalize(data);
    }

    /** A field's value ("a.b" reaches into nested maps), or null when absent. */
    public Object get(String field) {
        Object value = data;
        for (String part : field.split("\\.")) {
            if (!(value instanceof Map)) return null;
            value = ((Map<?, ?>) value).get(part);
        }
        return FirebaseFirestore.normalize(value);
    }

    public String getString(String field) {
        Object value = get(field);
        if (value != null && !(value instanceof String)) {
            throw new RuntimeException("Field '" + field + "' is not a String");
        }
        return (String) value;
    }

    public Long getLong(String field) {
        Object value = get(field);
        if (value != null && !(value instanceof Number)) {
            throw new RuntimeException("Field '" + field + "' is not a number");
        }
        return value == null ? null : ((Number) value).longValue();
    }
}
