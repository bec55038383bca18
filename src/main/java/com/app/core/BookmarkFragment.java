/*
 * Loads the bookmarks with BookmarksLiteLoader2 through the LoaderManager and shows each one as a
 * two-line row of title over url. The load is forced again on every onResume, so the list
 * refreshes each time the fragment comes back. The loader is destroyed with the view. A tap passes
 * the chosen bookmark's title and url to the inherited listener's addQuickLinks.
 */
package com.app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.aldenex.commwebsite.BookmarksLiteLoader2;
import com.aldenex.commwebsite.LinkPickerFragment;

import java.util.List;

/**
 * The bookmarks tab of the quick-link picker: lists the saved bookmarks, and a tap hands the
 * bookmark's title and url to the host activity.
 */
public class BookmarkFragment extends LinkPickerFragment implements
        LoaderManager.LoaderCallbacks<List<BookmarkEntity>> {

    private static final int LOADER_BOOKMARKS = 2;
    private ArrayAdapter<BookmarkEntity> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        // The base getView fills text1 with the item's toString; both text views are then
        // overwritten.
        adapter = new ArrayAdapter<BookmarkEntity>(getActivity(), android.R.layout.simple_list_item_2, android.R.id.text1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                BookmarkEntity item = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(item.getTitle());
                ((TextView) view.findViewById(android.R.id.text2)).setText(item.getUrl());
                return view;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        // initLoader reuses the existing loader with this id, and forceLoad makes it reload even
        // when it already holds data.
        LoaderManager.getInstance(this).initLoader(LOADER_BOOKMARKS, null, this).forceLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next view starts a fresh loader through onResume.
        LoaderManager.getInstance(this).destroyLoader(LOADER_BOOKMARKS);
    }

    @Override
    public Loader<List<BookmarkEntity>> onCreateLoader(int id, Bundle args) {
        return new BookmarksLiteLoader2(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<List<BookmarkEntity>> loader, List<BookmarkEntity> data) {
        // Clearing first replaces the rows rather than appending to them. Null data leaves the
        // list empty.
        adapter.clear();
        if (data != null) {
            adapter.addAll(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<List<BookmarkEntity>> loader) {
        adapter.clear();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BookmarkEntity item = adapter.getItem(position);
        // The list has no headers, so the click position is the adapter index.
        listener.addQuickLinks(item.getTitle(), item.getUrl());
    }
}
