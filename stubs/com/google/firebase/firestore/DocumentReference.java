/** Stand-in for Firestore's DocumentReference: names a document of the in-memory store; set, update and get. */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.model.Document;
import com.google.firebase.firestore.model.DocumentKey;

import java.util.LinkedHashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final DocumentKey key;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.key = DocumentKey.fromPathString(path);
    }

    DocumentKey key() {
        return key;
    }

    public String getId() {
        return key.getDocumentId();
    }

    public String getPath() {
        return key.getPath();
    }

    public CollectionReference getParent() {
        return new CollectionReference(firestore, key.getCollectionPath());
    }

    public FirebaseFirestore getFirestore() {
        return firestore;
    }

    /** Replaces the whole document with data. */
    public Task<Void> set(Object data) {
        try {
            firestore.write(key, FirebaseFirestore.toData(data));
        } catch (IllegalArgumentException e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(null);
    }

    /**
     * Changes the named fields of an existing document ("a.b" reaches into nested maps); fails with
     * NOT_FOUND when the document does not exist.
     */
    @SuppressWarnings("unchecked")
    public Task<Void> update(Map<String, Object> data) {
        synchronized (firestore) {
            Document doc = firestore.read(key);
            if (doc == null) {
                return Tasks.forException(new FirebaseFirestoreException(
                        "No document to update: " + getPath(), FirebaseFirestoreException.Code.NOT_FOUND));
            }
            Map<String, Object> copy = (Map<String, Object>) FirebaseFirestore.normalize(doc.getData());
            for (Map.Entry<String, Object> field : data.entrySet()) {
                // Field paths are not checked here: an empty segment, as in "a..b", becomes an
                // empty key, where Firestore throws IllegalArgumentException.
                String[] parts = field.getKey().split("\\.");
                Map<String, Object> target = copy;
                for (int i = 0; i < parts.length - 1; i++) {
                    Object next = target.get(parts[i]);
                    if (!(next instanceof Map)) {
                        next = new LinkedHashMap<String, Object>();
                        target.put(parts[i], next);
                    }
                    target = (Map<String, Object>) next;
                }
                target.put(parts[parts.length - 1], FirebaseFirestore.normalize(field.getValue()));
            }
            firestore.write(key, copy);
        }
        return Tasks.forResult(null);
    }

    /** The document as stored now; the snapshot's exists() is false when there is none. */
    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(new DocumentSnapshot(this, firestore.read(key)));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DocumentReference && ((DocumentReference) o).firestore == firestore
                && ((DocumentReference) o).key.equals(key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }
}
