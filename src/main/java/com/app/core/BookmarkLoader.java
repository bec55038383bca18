/*
 * Loads bookmark rows from the bookmarks content provider on a background thread and maps each row
 * to a BookmarkEntity. A constructor sets the selection, which may be narrowed to one account, and
 * the default arguments; setSelection and setSelectionArgs can replace them before a load.
 * loadInBackground reads these fields, runs one query and returns the mapped list, which is empty
 * if the query fails before any row is read.
 */
package com.app.core;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.loader.content.AsyncTaskLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BookmarkLoader extends AsyncTaskLoader<List<BookmarkEntity>> {
    private String parentId;
    private String selection;
    private String[] selectionArgs;
    /**
     * The three placeholders are, in order, parent, deleted and the category to exclude, so any
     * argument array used with this selection needs exactly three values.
     */
    private final String baseSelection =
            "parent = ? and deleted = ? and (category !=? or category is null) and (sourceid !=-1 or sourceid is null)";
    private String sortOrder = "sort desc";
    private String accountName;
    /**
     * loadInBackground reads columns by position, so reordering this array changes which field
     * each getter fills.
     */
    public static final String[] COLUMNS = {"_id", "url",
            "title", "favicon", "folder",
            "parent", "sourceid", "sort",
            "category", "news_sdk_data"};

    public BookmarkLoader(Context context, String parentId, String accountName) {
        super(context);
        this.selection = baseSelection;
        // These defaults fill the placeholders in order: parent "10000", deleted "0", and the
        // excluded category "news_collect".
        this.selectionArgs =
                new String[]{"10000", "0", "news_collect"};
        this.parentId = parentId;
        this.accountName = accountName;
        // The account name is inlined as a literal rather than bound, so the argument count stays
        // at three; for example, a'b becomes account_name IN ('a''b').
        if (!TextUtils.isEmpty(accountName)) {
            this.selection = baseSelection + " and "
                    + "account_name IN (" + quoteSql(this.accountName) + ")";
        }
    }

    /**
     * The caller must keep selectionArgs matching the placeholder count of the new selection,
     * because the account clause adds no placeholder.
     */
    public void setSelection(final String selection) {
        // Appends the account clause to the caller's selection only when an account name was
        // given.
        this.selection = TextUtils.isEmpty(this.accountName) ? selection : selection + " and "
                + "account_name IN (" + quoteSql(this.accountName) + ")";
        Logger2.log("BookmarkLoader2", "setSelection : " + this.selection);
    }

    @Override
    public List<BookmarkEntity> loadInBackground() {
        final List<BookmarkEntity> list = new ArrayList<>();
        long currentTimeMillis = System.currentTimeMillis();
        Logger2.log(
                "BookmarkLoader2", "loadInBackground : " + this.selection + "   #   " + Arrays
                        .toString(this.selectionArgs));
        try {
            final ContentResolver contentResolver = getContext().getContentResolver();
            Uri contentUri = ProviderContract.BookmarksTable.CONTENT_URI;
            final Uri build = contentUri.buildUpon().build();
            final String[] columns = COLUMNS;
            final String selection = this.selection;
            final String[] selectionArgs = this.selectionArgs;
            final String sortOrder = this.sortOrder;
            final Cursor query = contentResolver
                    .query(build, columns, selection, selectionArgs, sortOrder);
            if (query != null) {
                try {
                    if (query.moveToFirst()) {
                        do {
                            final BookmarkEntity bookmarkEntity = new BookmarkEntity();
                            // Indices follow COLUMNS: 0 _id, 1 url, 2 title, 3 favicon (read as a
                            // blob), 4 folder, 5 parent, 6 sourceid, 7 sort.
                            bookmarkEntity.setTitle(query.getString(2));
                            bookmarkEntity.setUrl(query.getString(1));
                            bookmarkEntity.setId(query.getString(0));
                            bookmarkEntity.setFolder(query.getString(4));
                            bookmarkEntity.setFavIcon(query.getBlob(3));
                            bookmarkEntity.setSourceId(query.getString(6));
                            bookmarkEntity.setParent(query.getString(5));
                            bookmarkEntity.setSort(query.getString(7));
                            // Indices 8 and 9 are category and news_sdk_data; the latter is stored
                            // in note.
                            bookmarkEntity.category = query.getString(8);
                            bookmarkEntity.note = query.getString(9);
                            list.add(bookmarkEntity);
                        } while (query.moveToNext());
                    }
                } finally {
                    // Closing in finally releases the cursor even when mapping a row throws.
                    query.close();
                }
            }
        } catch (final Exception ex) {
            // The exception is only logged, so rows added before the failure are still returned.
            Log.e("devlog", ex.toString());
            ex.printStackTrace();
        }
        Logger2.log(
                "BookmarkLoader2",
                "loadInBackground : queryTime : " + (System.currentTimeMillis() - currentTimeMillis)
        );
        // The result is never null; it may be empty.
        return list;
    }

    public void setSelectionArgs(final String[] selectionArgs) {
        this.selectionArgs = selectionArgs;
        Logger2.log(
                "BookmarkLoader2", "setSelectionArgs : " + Arrays.toString(selectionArgs)
        );
    }

    /**
     * This selection is used as given, and accountName stays null, so a later setSelection adds no
     * account clause.
     */
    public BookmarkLoader(final Application application, final String selection) {
        super(application);
        this.selectionArgs =
                new String[]{"10000", "0", "news_collect"};
        this.selection = selection;
    }

    // Quotes a value as an SQL string literal, doubling embedded single quotes.
    private static String quoteSql(String value) {
        // Doubling single quotes keeps a quote in the value from ending the literal early.
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }
}
