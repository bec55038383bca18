/*
 * A history screen that shows AuthSessionData entries in an expandable list and hands a tapped
 * entry to the host activity through the inherited QuickLinkListener. onCreateView builds the list
 * and adapter. onResume starts loader 1, a HistoryItemLoader, and forces a fresh load.
 * onLoadFinished feeds the adapter and opens the first group. onDestroyView drops the loader and
 * the list reference, which is why onLoadFinished checks the list for null.
 */
package com.aldenex.commwebsite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ToggleButton;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.app.core.AuthSessionData;
import com.aldenex.browser.history.HistoryItemLoader;
import com.aldenex.browser.history.HistoryListAdapter;
import com.aldenex.browser.history.HistoryUtil;
import com.drasavik.instagram.video.downloader.R;

import java.util.List;

public class HistoryFragment2 extends LinkPickerFragment implements
        LoaderManager.LoaderCallbacks<List<AuthSessionData>>, ExpandableListView.OnChildClickListener {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null whenever no view exists.
     */
    private ExpandableListView historyList;
    private HistoryListAdapter historyAdapter;

    @Override
    public Loader<List<AuthSessionData>> onCreateLoader(int id, Bundle args) {
        // Only id 1 gets a loader; any other id returns null.
        switch (id) {
            case 1:
                return new HistoryItemLoader(getActivity());
        }

        return null;
    }

    @Override
    public void onLoaderReset(Loader<List<AuthSessionData>> loader) {
    }

    @Override
    public void onLoadFinished(Loader<List<AuthSessionData>> loader,
            List<AuthSessionData> data) {
        if (loader == null) {
            return;
        }

        int id = loader.getId();
        switch (id) {
            case 1:
                // The adapter takes the new list and then group 0 is expanded, so the first group
                // is open after each load.
                historyAdapter.setItems(data);
                if (historyList != null) {
                    historyList.expandGroup(0);
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.history, container, false);
        historyList = (ExpandableListView) result.findViewById(R.id.history);
        historyList.setEmptyView(result.findViewById(R.id.history_empty));
        historyList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                    long id) {
                // The arrow is set from the state before the click: a collapsed group gets checked
                // because the click is about to expand it.
                ToggleButton group_arraw_right = (ToggleButton) v.findViewById(R.id.web_group_arraw_right);
                if (group_arraw_right != null) {
                    if (!historyList.isGroupExpanded(groupPosition)) {
                        group_arraw_right.setChecked(true);
                    } else {
                        group_arraw_right.setChecked(false);
                    }
                }

                // Returning false lets the list carry out its own expand or collapse after the
                // arrow update.
                return false;
            }
        });
        historyList.setOnChildClickListener(this);
        historyAdapter = new HistoryListAdapter(getActivity(), false);
        historyList.setAdapter(historyAdapter);
        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HistoryUtil.clearSelectedPreference(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LoaderManager loaderManager = getLoaderManager();
        // Destroying loader 1 with the view means the next onResume creates it afresh instead of
        // delivering results to a discarded list.
        loaderManager.destroyLoader(1);
        historyList = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // initLoader reuses a loader that already exists, so forceLoad is what makes the history
        // reload on every resume.
        getLoaderManager().initLoader(1, null, this).forceLoad();
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
            int childPosition, long id) {
        AuthSessionData item = (AuthSessionData) historyAdapter.getChild(groupPosition, childPosition);
        // Passes the child's getGuestToken() and getSecret() values as the title and url arguments
        // of addQuickLinks.
        listener.addQuickLinks(item.getGuestToken(), item.getSecret());
        return false;
    }
}
