/** Stand-in for Firestore's model.Document: one stored document (key and field map) of the in-memory store. */
package com.google.firebase.firestore.model;

import java.util.Comparator;
import java.util.Map;

public final class Document {
    /** Orders documents by key alone. */
    public static final Comparator<Document> KEY_COMPARATOR = (l, r) -> l.getKey().compareTo(r.getKey());

    private final DocumentKey key;
    private final Map<String, Object> data;

    public Document(DocumentKey key, Map<String, Object> data) {
        this.key = key;
        this.data = data;
    }

    public DocumentKey getKey() {
        return key;
    }

    /** The stored field map; callers copy it before handing it out. */
    public Map<String, Object> getData() {
        return data;
    }
}
