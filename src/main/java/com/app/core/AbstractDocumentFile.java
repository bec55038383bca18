/*
 * Defines a common file abstraction that can be backed either by a plain java.io.File or by a
 * Storage Access Framework tree URI, with each instance optionally linked to a parent. The two
 * factory methods build root instances (parent null) of the two concrete subclasses. The
 * subclasses supply name, type, existence, permission, deletion, size and child listing. The
 * parent link is stored here and returned by getParentFile.
 */
package com.app.core;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;

import java.io.File;

public abstract class AbstractDocumentFile {
    private final AbstractDocumentFile parent;

    public abstract Uri getUri();

    public abstract String getName();

    public abstract String getType();

    public abstract boolean isDirectory();

    public abstract boolean isFile();
    
    public abstract boolean exists();

    public abstract boolean canRead();

    public abstract boolean canWrite();

    public abstract boolean delete();

    public abstract long length();
    
    public abstract AbstractDocumentFile[] listFiles();

    /**
     * Package-private, so subclasses must live in this package; the factories pass null here for
     * roots.
     */
    AbstractDocumentFile(AbstractDocumentFile parent) {
        this.parent = parent;
    }

    /**
     * Returns null below API 21, because the DocumentsContract tree calls used here are only
     * available from that level.
     */
    public static AbstractDocumentFile fromTreeUri(Context context, Uri uri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String documentId = DocumentsContract.getTreeDocumentId(uri);
            // When the URI already names a document inside the tree, that document's ID replaces
            // the tree root's ID, so the result starts at that document rather than at the tree
            // root.
            if (DocumentsContract.isDocumentUri(context, uri)) {
                documentId = DocumentsContract.getDocumentId(uri);
            }

            Uri uri2 = DocumentsContract.buildDocumentUriUsingTree(uri, documentId);
            return new TreeUriDocumentFile(null, context, uri2);
        } else {
            return null;
        }
    }

    public static AbstractDocumentFile fromFile(File file) {
        return new FileDocumentFile(null, file);
    }

    public AbstractDocumentFile getParentFile() {
        return parent;
    }
}
