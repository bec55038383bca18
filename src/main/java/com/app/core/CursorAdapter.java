/*
 * Adapts Cursor rows to list views: getView and getDropDownView move the cursor to the requested
 * position, create a view through the subclass only when none is recycled, and pass it to
 * bindView. The dataValid flag gates the position-based getters. init and swapCursor keep both
 * observers registered on whichever cursor is current, and those observers either update dataValid
 * or trigger a requery.
 */
package com.app.core;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

public abstract class CursorAdapter extends BaseAdapter implements Filterable, CursorFilter.CursorFilterClient {
    protected boolean autoRequery;
    /**
     * Null unless init saw flag 2; init and swapCursor skip a null observer when registering or
     * unregistering, and dataSetObserver follows the same rule.
     */
    protected ContentChangeObserver changeObserver;
    protected Context context;
    protected Cursor cursor;
    protected CursorFilter cursorFilter;
    protected DataSetObserver dataSetObserver;
    /**
     * Cleared by a null cursor, a failed requery or onInvalidated, and set by a non-null cursor or
     * onChanged, so true implies a cursor is held.
     */
    protected boolean dataValid;
    /**
     * Index of the "_id" column, read by getItemId; -1 while no cursor is held.
     */
    protected int rowIdColumn;

    private class DataSetObserverImpl extends DataSetObserver {
        DataSetObserverImpl() {}

        @Override
        public void onChanged() {
            CursorAdapter.this.dataValid = true;
            CursorAdapter.this.notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            CursorAdapter.this.dataValid = false;
            CursorAdapter.this.notifyDataSetInvalidated();
        }
    }

    private class ContentChangeObserver extends ContentObserver {
        ContentChangeObserver() {
            // The no-argument Handler uses the Looper of the thread constructing the adapter, so
            // that thread needs one and change callbacks are delivered on it.
            super(new Handler());
        }

        @Override
        public boolean deliverSelfNotifications() {
            return true;
        }

        @Override
        public void onChange(boolean selfChange) {
            CursorAdapter.this.onContentChanged();
        }
    }

    public abstract void bindView(View view, Context context, Cursor cursor);

    @Override
    public abstract CharSequence convertToString(Cursor cursor);

    public abstract View newDropDownView(Context context, Cursor cursor, ViewGroup viewGroup);

    public abstract View newView(Context context, Cursor cursor, ViewGroup viewGroup);

    public CursorAdapter(Context context, Cursor c, boolean autoRequery) {
        // true maps to flag 1 and false to flag 2; since flag 1 also sets flag 2, both paths
        // create and register the observers.
        init(context, c, autoRequery ? 1 : 2);
    }

    @Override
    public int getCount() {
        if (this.dataValid) {
            Cursor cursor = this.cursor;
            if (cursor != null) {
                return cursor.getCount();
            }
        }
        return 0;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (this.dataValid) {
            this.cursor.moveToPosition(position);
            if (convertView == null) {
                convertView = newDropDownView(this.context, this.cursor, parent);
            }
            bindView(convertView, this.context, this.cursor);
            return convertView;
        }
        return null;
    }

    @Override
    public Filter getFilter() {
        if (this.cursorFilter == null) {
            this.cursorFilter = new CursorFilter(this);
        }
        return this.cursorFilter;
    }

    @Override
    public Object getItem(int position) {
        if (this.dataValid) {
            Cursor cursor = this.cursor;
            if (cursor != null) {
                cursor.moveToPosition(position);
                // Returns the shared cursor positioned at the row, so a later move to another
                // position changes what an earlier result reads.
                return this.cursor;
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        if (this.dataValid) {
            Cursor cursor = this.cursor;
            if (cursor != null && cursor.moveToPosition(position)) {
                return this.cursor.getLong(this.rowIdColumn);
            }
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Unlike the other getters, this throws rather than returning null when data is invalid or
        // the row cannot be reached.
        if (this.dataValid) {
            if (this.cursor.moveToPosition(position)) {
                if (convertView == null) {
                    convertView = newView(this.context, this.cursor, parent);
                }
                bindView(convertView, this.context, this.cursor);
                return convertView;
            }
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }
        throw new IllegalStateException("this should only be called when the cursor is valid");
    }

    @Override
    public void changeCursor(Cursor cursor) {
        // Closes only the cursor that swapCursor hands back; passing the current cursor again
        // makes swapCursor return null, so that cursor stays open.
        Cursor old = swapCursor(cursor);
        if (old != null) {
            old.close();
        }
    }

    @Override
    public Cursor getCursor() {
        return this.cursor;
    }

    // Flag 1 requeries on content changes and implies flag 2, which registers the observers
    void init(Context context, Cursor c, int flags) {
        boolean cursorPresent = true;
        // Example: flags 1 becomes 1 | 2 = 3, so autoRequery is true and both observers are
        // created; flags 2 leaves autoRequery false but still creates them.
        if ((flags & 1) == 1) {
            flags |= 2;
            this.autoRequery = true;
        } else {
            this.autoRequery = false;
        }
        if (c == null) {
            cursorPresent = false;
        }
        this.cursor = c;
        this.dataValid = cursorPresent;
        this.context = context;
        // getColumnIndexOrThrow throws IllegalArgumentException when there is no "_id" column, so
        // every cursor given here must include one.
        this.rowIdColumn = cursorPresent ? c.getColumnIndexOrThrow("_id") : -1;
        if ((flags & 2) == 2) {
            this.changeObserver = new ContentChangeObserver();
            this.dataSetObserver = new DataSetObserverImpl();
        } else {
            this.changeObserver = null;
            this.dataSetObserver = null;
        }
        if (cursorPresent) {
            ContentChangeObserver contentChangeObserver = this.changeObserver;
            if (contentChangeObserver != null) {
                c.registerContentObserver(contentChangeObserver);
            }
            DataSetObserver dataSetObserver = this.dataSetObserver;
            if (dataSetObserver != null) {
                c.registerDataSetObserver(dataSetObserver);
            }
        }
    }

    protected void onContentChanged() {
        Cursor cursor;
        // Runs only with autoRequery set and an open cursor; the requery result becomes dataValid,
        // and this method sends no notification itself.
        if (this.autoRequery && (cursor = this.cursor) != null && !cursor.isClosed()) {
            this.dataValid = this.cursor.requery();
        }
    }

    public Cursor swapCursor(Cursor newCursor) {
        if (newCursor == this.cursor) {
            return null;
        }
        Cursor oldCursor = this.cursor;
        // The old cursor's observers are removed but it is not closed; the caller receives it and
        // decides whether to close it, as changeCursor does.
        if (oldCursor != null) {
            ContentChangeObserver contentChangeObserver = this.changeObserver;
            if (contentChangeObserver != null) {
                oldCursor.unregisterContentObserver(contentChangeObserver);
            }
            DataSetObserver dataSetObserver = this.dataSetObserver;
            if (dataSetObserver != null) {
                oldCursor.unregisterDataSetObserver(dataSetObserver);
            }
        }
        this.cursor = newCursor;
        if (newCursor != null) {
            ContentChangeObserver contentChangeObserver2 = this.changeObserver;
            if (contentChangeObserver2 != null) {
                newCursor.registerContentObserver(contentChangeObserver2);
            }
            DataSetObserver dataSetObserver2 = this.dataSetObserver;
            if (dataSetObserver2 != null) {
                newCursor.registerDataSetObserver(dataSetObserver2);
            }
            // This lookup runs after the new cursor is stored and its observers registered, so a
            // missing "_id" column throws with that state already changed.
            this.rowIdColumn = newCursor.getColumnIndexOrThrow("_id");
            this.dataValid = true;
            notifyDataSetChanged();
        } else {
            this.rowIdColumn = -1;
            this.dataValid = false;
            notifyDataSetInvalidated();
        }
        return oldCursor;
    }
}
