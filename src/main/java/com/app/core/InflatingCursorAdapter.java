/*
 * Cursor-backed adapter base that creates its list and drop-down views by inflating the layout
 * resource given to the constructor, without attaching them to the parent.
 */
package com.app.core;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class InflatingCursorAdapter extends CursorAdapter {

    private int layoutResource;
    private int dropDownResource;
    private LayoutInflater inflater;


    @Deprecated
    public InflatingCursorAdapter(Context context, int layout, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
        // Both fields receive the same layout, so list rows and drop-down rows inflate
        // identically.
        this.layoutResource = this.dropDownResource = layout;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View newDropDownView(Context context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(layoutResource, parent, false);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(dropDownResource, parent, false);
    }
}
