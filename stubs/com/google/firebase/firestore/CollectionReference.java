/** Stand-in for Firestore's CollectionReference: names a collection of the in-memory store; add, document and get. */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.model.Document;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class CollectionReference {
    private static final String ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private final FirebaseFirestore firestore;
    private final String path;

    CollectionReference(FirebaseFirestore firestore, String path) {
        String[] segments = path == null ? new String[0] : path.split("/", -1);
        if (segments.length % 2 != 1 || path.isEmpty() || path.contains("//") || path.endsWith("/")) {
            throw new IllegalArgumentException("Invalid collection path: " + path);
        }
        this.firestore = firestore;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String getPath() {
        return path;
    }

    public FirebaseFirestore getFirestore() {
        return firestore;
    }

    /** A reference with a new random 20-character id. */
    public DocumentReference document() {
        StringBuilder id = new StringBuilder(20);
        for (int i = 0; i < 20; i++) id.append(ID_CHARS.charAt(RANDOM.nextInt(ID_CHARS.length())));
        return document(id.toString());
    }

    public DocumentReference document(String documentPath) {
        // Takes documentPath without checking it, whereas Firestore rejects a null document path
        // at once.
        return new DocumentReference(firestore, path + "/" + documentPath);
    }

    /** Stores data under a new random id; the task's result is the new document's reference. */
    public Task<DocumentReference> add(Object data) {
        DocumentReference ref = document();
        try {
            firestore.write(ref.key(), FirebaseFirestore.toData(data));
        } catch (IllegalArgumentException e) {
            // Invalid data gives a failed task here, while Firestore throws the
            // IllegalArgumentException from add itself.
            return Tasks.forException(e);
        }
        return Tasks.forResult(ref);
    }

    /** All documents of this collection, ordered by id. */
    public Task<QuerySnapshot> get() {
        List<DocumentSnapshot> snapshots = new ArrayList<>();
        for (Document doc : firestore.readCollection(path)) {
            snapshots.add(new DocumentSnapshot(new DocumentReference(firestore, doc.getKey().getPath()), doc));
        }
        return Tasks.forResult(new QuerySnapshot(snapshots));
    }
}
