/*
 * Contract for a hot-words screen driven by a caller. It covers adding, updating and clearing
 * HotWordsEntity items, switching edit mode, and reporting loading, refreshing, progress, empty
 * and error states. It also covers opening a site in an Activity and showing site dialogs or tips,
 * and it extends Service2.
 */
package com.app.core;

import android.app.Activity;

import com.aldenex.homepages.hotwords.db.HotWordsEntity;

/** 热词视图接口 */
public interface HotWordsView extends Service2 {
    void addHotWord(HotWordsEntity hotWordsEntity);

    void clearHotWords();

    void openSite(Activity activity, String url);

    void refresh();

    void setButtonsState(boolean first, boolean second);

    void setEditMode(boolean editMode);

    void setErrorCode(int i);

    void setHotWordTitle(String title, int i);

    void setRefreshing(boolean refreshing);

    void showSiteDialog(String text, int i);

    void showSiteTip(String text, int i);

    void updateHotWord(HotWordsEntity hotWordsEntity, int i);

    boolean isShowing();

    void setLoading(boolean loading);

    void setVisible(boolean visible);

    void showEmpty();

    void setProgressVisible(boolean visible);
}
