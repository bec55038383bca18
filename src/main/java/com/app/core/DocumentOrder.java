package com.app.core;

import com.google.firebase.firestore.model.Document;

import java.util.Comparator;

public final class DocumentOrder {

    static {
        // reads the key comparator so Document is loaded together with this class
        Comparator<Document> comparator = Document.KEY_COMPARATOR;
    }

    /**
     * Orders by document key alone, so documents with equal keys compare as 0.
     */
    public static int compare(Document l,Document r)
    {
        return l.getKey().compareTo(r.getKey());
    }

}
