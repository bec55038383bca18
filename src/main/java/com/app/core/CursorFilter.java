/*
 * Android Filter that delegates querying and cursor swapping to a CursorFilterClient.
 * performFiltering runs the client's query for the constraint and packages the Cursor with its row
 * count. publishResults then hands that Cursor back through changeCursor.
 */
package com.app.core;

import android.database.Cursor;
import android.widget.Filter;

/* package */ class CursorFilter extends Filter {

    CursorFilterClient adapter;

    /* package */ CursorFilter(CursorFilterClient client) {
        adapter = client;
    }

    public CharSequence convertResultToString(Object resultValue) {
        return adapter.convertToString((Cursor)resultValue);
    }

    protected Filter.FilterResults performFiltering(CharSequence constraint) {
        Cursor cursor = adapter.runQuery(constraint);

        Filter.FilterResults filterResults = new Filter.FilterResults();
        // A null cursor from runQuery yields an empty result with count 0, which publishResults
        // then ignores.
        if (cursor != null) {
            filterResults.count = cursor.getCount();
            filterResults.values = cursor;
        } else {
            filterResults.count = 0;
            filterResults.values = null;
        }
        return filterResults;
    }

    protected void publishResults(CharSequence constraint, FilterResults results) {
        Cursor oldCursor = adapter.getCursor();

        // Skips a null result and the cursor already installed, so the client is never asked to
        // change to the same cursor.
        if (results.values != null && results.values != oldCursor) {
            adapter.changeCursor((Cursor) results.values);
        }
    }

    /* package */ interface CursorFilterClient {
        CharSequence convertToString(Cursor cursor);
        Cursor runQuery(CharSequence constraint);
        Cursor getCursor();
        void changeCursor(Cursor cursor);
    }
}
