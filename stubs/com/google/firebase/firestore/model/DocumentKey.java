/** Stand-in for Firestore's model.DocumentKey: a document's path (collection/id/...), ordered segment by segment. */
package com.google.firebase.firestore.model;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Unlike the library key, whose getPath and getCollectionPath give a ResourcePath, this stub gives
 * slash-joined strings, e.g. "feedback/abc" and "feedback" for the key "feedback/abc".
 */
public final class DocumentKey implements Comparable<DocumentKey> {
    private final List<String> segments;

    private DocumentKey(List<String> segments) {
        this.segments = segments;
    }

    /** A slash-separated path with an even, non-zero number of segments, e.g. "feedback/abc". */
    public static DocumentKey fromPathString(String path) {
        List<String> segments = Arrays.asList(path.split("/"));
        if (segments.size() % 2 != 0 || segments.contains("")) {
            throw new IllegalArgumentException("Invalid document path: " + path);
        }
        return new DocumentKey(Collections.unmodifiableList(segments));
    }

    /** The last segment. */
    public String getDocumentId() {
        return segments.get(segments.size() - 1);
    }

    /** The path of the collection holding the document. */
    public String getCollectionPath() {
        return join(segments.subList(0, segments.size() - 1));
    }

    public String getPath() {
        return join(segments);
    }

    private static String join(List<String> parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (sb.length() > 0) sb.append('/');
            sb.append(part);
        }
        return sb.toString();
    }

    @Override
    public int compareTo(DocumentKey other) {
        int n = Math.min(segments.size(), other.segments.size());
        for (int i = 0; i < n; i++) {
            int c = segments.get(i).compareTo(other.segments.get(i));
            if (c != 0) return c;
        }
        return Integer.compare(segments.size(), other.segments.size());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DocumentKey && segments.equals(((DocumentKey) o).segments);
    }

    @Override
    public int hashCode() {
        return segments.hashCode();
    }

    @Override
    public String toString() {
        return getPath();
    }
}
