/*
 * Loads bookmarks off the main thread by querying the bookmarks content provider and turning each
 * row into a BookmarkEntity. It returns only non-folder, non-deleted entries under one parent, in
 * descending sort order.
 */
package com.aldenex.commwebsite;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;

import com.app.core.BookmarkEntity;
import com.app.core.ProviderContract;
import com.aldenex.compats.CompatBrowser;

import java.util.ArrayList;
import java.util.List;

public class BookmarksLiteLoader2 extends AsyncTaskLoader<List<BookmarkEntity>> {

    public static final String[] PROJECTION = new String[] {
            "_id",
            "url",
            "title",
            "favicon",
            "thumbnail",
            "touch_icon",
            "folder",
            "position",
            "parent",
            "sourceid",
            "sort",
            "category",
            "news_sdk_data"
    };

    /**
     * The placeholders take SELECTION_ARGS in order: parent 10000, deleted 0, folder 0. Rows with
     * a sourceid of -1 are excluded, but a null sourceid still passes.
     */
    static String SELECTION = "parent = ? and deleted = ? and folder = ? and (sourceid!=-1 or sourceid is null)";
    static String SORT_ORDER = "sort desc";
    static String[] SELECTION_ARGS = new String[]{ "10000", "0", "0" };

    public BookmarksLiteLoader2(Context context) {
        super(context);
    }

    @Override
    public List<BookmarkEntity> loadInBackground() {
        List<BookmarkEntity> list = new ArrayList<BookmarkEntity>();
        Cursor cursor = null;
        try {
            cursor = CompatBrowser.getApplication().getContentResolver().query(ProviderContract.BookmarksTable.CONTENT_URI.buildUpon().build(), BookmarksLiteLoader2.PROJECTION, SELECTION, SELECTION_ARGS, SORT_ORDER);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        BookmarkEntity entity = new BookmarkEntity();
                        // Column indexes follow PROJECTION: 0 _id, 1 url, 2 title, 3 favicon, 6
                        // folder, 8 parent, 9 sourceid, 10 sort, 11 category, 12 news_sdk_data.
                        entity.setTitle(cursor.getString(2));
                        entity.setUrl(cursor.getString(1));
                        entity.setId(cursor.getString(0));
                        entity.setFolder(cursor.getString(6));
                        entity.setFavIcon(cursor.getBlob(3));
                        entity.setSourceId(cursor.getString(9));
                        entity.setParent(cursor.getString(8));
                        entity.setSort(cursor.getString(10));
                        entity.category = cursor.getString(11);
                        entity.note = cursor.getString(12);
                        list.add(entity);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            // A query failure is only printed, so the caller gets the rows read so far or an empty
            // list, and never null.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }
}
