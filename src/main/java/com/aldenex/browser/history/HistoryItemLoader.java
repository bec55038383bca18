/*
 * Loads browser history in the background through a content-provider query and turns each row with
 * visits into an AuthSessionData record. An optional filter string, set before loading, is
 * appended to the sort clause, and rows come back newest first.
 */
package com.aldenex.browser.history;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.loader.content.AsyncTaskLoader;

import com.app.core.AuthSessionData;
import com.app.core.ProviderContract;
import com.aldenex.compats.CompatBrowser;

import java.util.ArrayList;
import java.util.List;

public class HistoryItemLoader extends AsyncTaskLoader<List<AuthSessionData>> {

    private String filter = null;

    /**
     * The column constants below are positions in this array, so reordering the array means
     * renumbering them.
     */
    private final String[] PROJECTION = {
            "_id",
            "date",
            "title",
            "url",
            "favicon"
    };
    private final int idColumn = 0;
    private final int dateColumn = 1;
    private final int titleColumn = 2;
    private final int urlColumn = 3;
    private final int faviconColumn = 4;

    public HistoryItemLoader(Context context) {
        super(context);
    }

    /**
     * This is not a WHERE clause: the text is appended after the ORDER BY terms.
     */
    public void setFilter(String filterClause) {
        filter = filterClause;
    }

    @Override
    public List<AuthSessionData> loadInBackground() {
        List<AuthSessionData> list = new ArrayList<AuthSessionData>();

        // With no filter the sort order is "date DESC , _id DESC ". Rows with the same date are
        // ordered by the higher _id first.
        String query = "date DESC , _id DESC " + (TextUtils.isEmpty(filter) ? "" : filter);
        Cursor cursor = null;
        try {
            // The selection "visits > 0" leaves out rows that have no recorded visits.
            cursor = CompatBrowser.getApplication().getContentResolver().query(
                    ProviderContract.HistoryTable.CONTENT_URI.buildUpon().build(), PROJECTION,
                    "visits > 0",
                    null,
                    query);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    AuthSessionData data = new AuthSessionData();
                    // The record's fields are reused: the token holds _id, the guest token the
                    // title, the secret the URL, the expiry time the visit date and the payload
                    // the favicon blob.
                    data.setToken(cursor.getString(idColumn));//_id
                    data.setGuestToken(cursor.getString(titleColumn));//title
                    data.setSecret(cursor.getString(urlColumn));//url
                    data.setExpiryTime(cursor.getLong(dateColumn));
                    data.setPayload(cursor.getBlob(faviconColumn));

                    list.add(data);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // A failure is only logged, so the caller gets the rows read before it, possibly an
            // empty list but never null.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

}
