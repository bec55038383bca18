/*
 * A base fragment that captures its host activity as a QuickLinkListener, so subclasses can pass a
 * chosen title and url back to that host.
 */
package com.aldenex.commwebsite;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

public class LinkPickerFragment extends Fragment
        implements AdapterView.OnItemClickListener {

    public QuickLinkListener listener;

    @Override
    public void onAttach(Activity activity) {
        // The cast throws ClassCastException during attach if the host activity does not implement
        // QuickLinkListener.
        listener = (QuickLinkListener) activity;
        super.onAttach(activity);
    }

    @Override
    public void onItemClick(AdapterView<?> a, View v, int position, long id) {
    }

    public interface QuickLinkListener {
        void addQuickLinks(String title, String url);
    }
}
