/*
 * Serves a fixed bookmarks fragment at position 0 and a history fragment at position 1 in a
 * two-page pager. The page count comes from the titles array.
 */
package com.app.core;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.aldenex.browser.history.HistoryPageFragment;
import com.drasavik.instagram.video.downloader.R;
import com.drasavik.lib_base.BaseApp;

public class HistoryBookmarkPagerAdapter extends FragmentPagerAdapter {

    /**
     * Resolved once per adapter from the app context; its length of two sets getCount, and each
     * index is the tab title of the same position.
     */
    private final String[] titles = {BaseApp.ctx().getString(R.string.menu_collection_history), BaseApp.ctx().getString(R.string.title_history)};
    private BookmarksPageFragment bookmarksFragment;
    private HistoryPageFragment historyFragment;

    public HistoryBookmarkPagerAdapter(FragmentManager fm, BookmarksPageFragment bookmarksFragment, HistoryPageFragment historyPageFragment) {
        super(fm);
        this.bookmarksFragment = bookmarksFragment;
        this.historyFragment = historyPageFragment;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return bookmarksFragment;
            case 1:
                return historyFragment;
        }
        // Positions other than 0 and 1 return null; the pager asks only for positions below
        // getCount, which is 2.
        return null;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
