/*
 * Shows browsing history as an expandable list of groups with a pinned group header, plus
 * long-press delete of one entry, multi-select, select all and clear all. Loader 0
 * (HistoryItemLoader) delivers entries to onLoadFinished, which copies them into historyItems and
 * posts message 0 to HistoryHandler on the main looper. The handler builds or reuses the adapter,
 * loads the items, expands every group, binds the first group's title to the header, sets
 * dataLoaded and leaves select mode. A ContentObserver on the history table URI forces loader 0 to
 * reload on changes; it is registered in onCreateView and unregistered in onDestroyView, where
 * loader 0 is also destroyed. Selection lives in the adapter's selected-URL set, and counts and
 * states are reported to the hosting HistoryAndFavoriteActivity, which onCreate must have stored
 * before the view is built.
 */
package com.aldenex.browser.history;

import android.app.Dialog;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.app.core.EventReporter;
import com.app.core.BaseFragment2;
import com.app.core.BrowserNavigator;
import com.app.core.EventTracker;
import com.app.core.Logger2;
import com.app.core.ProviderContract;
import com.app.core.ResourceUtils;
import com.app.core.ScreenUtils;
import com.app.core.AuthSessionData;
import com.aldenex.browser.bookmark.HistoryAndFavoriteActivity;
import com.aldenex.compats.CompatBrowser;
import com.aldenex.widget.CustomDialog;
import com.aldenex.widget.CustomToast;
import com.drasavik.instagram.video.downloader.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class HistoryPageFragment extends BaseFragment2 implements PinnedHeaderExpandableListView.HeaderUpdateListener,
        ExpandableListView.OnChildClickListener, LoaderManager.LoaderCallbacks<List<AuthSessionData>>,
        AdapterView.OnItemLongClickListener {
    /**
     * Pixel sizes read once in onCreateView; showItemDeleteDialog uses them to place its popup
     * above or below the pressed row.
     */
    private int screenHeight;
    private int dialogHeight;
    private int dialogWidth;
    private int dialogPaddingRight;
    private int dialogPaddingTop;
    private int bottomHeight;
    private PinnedHeaderExpandableListView listView;
    private View rootView;
    /**
     * Forces loader 0 to query again whenever the history table reports a change.
     */
    private ContentObserver historyObserver;
    private BookmarkHistoryAdapter adapter;
    /**
     * Set by HistoryHandler after the first delivery; when true, onActivityCreated and
     * setUserVisibleHint reuse historyItems instead of reloading.
     */
    private boolean dataLoaded = false;
    private View headerView;
    private LoaderManager loaderManager;
    private TextView emptyText;
    /**
     * Copy of the last list the loader delivered; select-all, clear-all and the partial/all count
     * checks treat it as the full set.
     */
    private ArrayList<AuthSessionData> historyItems;
    private HistoryHandler handler;
    private HistoryAndFavoriteActivity activity;
    private int screenWidth;
    /**
     * Starts false and is reset to false in exitSelectMode; isSelectMode returns it.
     */
    private boolean selectMode = false;

    public HistoryPageFragment() {
        // The observer's Handler takes the looper of the thread constructing the fragment, so
        // onChange runs on that thread.
        historyObserver = new ContentObserver(new Handler()) {
            public void onChange(boolean selfChange, Uri uri) {
                super.onChange(selfChange, uri);
                // Change notifications are ignored when loader 0 does not exist, for example
                // before startLoading or after onDestroyView destroyed it.
                if (null != loaderManager && null != loaderManager.getLoader(0)) {
                    loaderManager.getLoader(0).forceLoad();
                }
            }
        };
    }

    /**
     * Pops up a one-button delete dialog next to a long-pressed row; url is the entry's token
     * handed to HistoryUtil.deleteById. Returns without showing anything if the activity is
     * missing, finishing or destroyed, or the row view is null.
     */
    private void showItemDeleteDialog(final View view, final String url) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (activity.isDestroyed()) {
            return;
        }
        if (view == null) {
            return;
        }

        final Dialog dialog = new Dialog(activity, R.style.bookmarkDialog);
        int[] location = new int[2];
        // location[1] is the row's top edge in screen pixels, used below to choose a placement
        // below or above it.
        view.getLocationOnScreen(location);
        int viewHeight = view.getHeight();
        LayoutInflater inflater = LayoutInflater.from(activity);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.history_choose_dialog, null);
        layout.findViewById(R.id.bookmark_choose_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventReporter.trackEvent("his_long_del");
                // A count of zero or less means no row was deleted and shows the failure toast.
                int count = HistoryUtil.deleteById(activity, url);
                if (count > 0) {
                    CustomToast.showShortResToast(activity, R.string.bah_del_success);
                } else {
                    CustomToast.showShortResToast(activity, R.string.bah_del_fail);
                }
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The empty flag comes from the adapter's current contents, which the reload has
                // not yet replaced. ensureLoaderStarted only starts loader 0 if it is missing, so
                // an existing loader is left to the content observer.
                activity.historyDelete(isHistoryEmpty());
                ensureLoaderStarted();
            }
        });
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.TOP;
            // Example: screenWidth 1080, dialogWidth 300, dialogPaddingRight 20 gives x = 540 -
            // 150 - 20 = 370.
            wlp.x = screenWidth / 2 - dialogWidth / 2 - dialogPaddingRight;
            // Place the dialog below the item if there is room, otherwise above it
            int calHeight = bottomHeight + 2 * dialogHeight + viewHeight / 2;
            // Example: screenHeight 1920, bottomHeight 150, dialogHeight 120, viewHeight 160 give
            // calHeight 470. With dialogPaddingTop 30, a row at 1300 leaves 620 ≥ 500, so y =
            // 1330. A row at 1500 leaves 420, so y = 1500 - 120 - 30 = 1350.
            if (screenHeight - location[1] >= calHeight + dialogPaddingTop) {
                wlp.y = location[1] + dialogPaddingTop;
            } else {
                wlp.y = location[1] - dialogHeight - dialogPaddingTop;
            }
        }

        // The dialog is shown even when getWindow returned null, just without the custom position.
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Skipped while adapter or activity is null; the title text always comes from
     * activity.mTitleName.
     */
    private void updateActivityTitle(boolean isEditMode) {
        BookmarkHistoryAdapter adapter = this.adapter;
        if (null == adapter || null == activity) {
            return;
        }

        activity.setMyTitle(activity.mTitleName, isEditMode);
    }

    /**
     * initLoader hands back an existing loader 0 with its cached result, so forceLoad is what
     * makes it query again. Needs loaderManager from onCreate.
     */
    private void startLoading() {
        loaderManager.initLoader(0, null, this).forceLoad();
    }

    private boolean isHistoryEmpty() {
        return null == adapter || adapter.isEmpty();
    }

    /**
     * Only when loader 0 is absent, never started or destroyed in onDestroyView, does this fetch
     * the manager again and start a fresh load.
     */
    private void ensureLoaderStarted() {
        if (null != loaderManager && null != loaderManager.getLoader(0)) {
            return;
        }

        loaderManager = getLoaderManager();
        loaderManager.initLoader(0, null, this).forceLoad();
    }

    /**
     * Puts the group's title into the pinned header; only night mode recolours it, and day mode
     * keeps the layout's colours.
     */
    private void bindGroupTitle(HistoryListAdapter.HistoryGroup bg) {
        if (null == bg || null == headerView) {
            return;
        }

        String date = bg.title;
        TextView dateView = headerView.findViewById(R.id.history_group_title);
        dateView.setText(date);

        if (nightMode) {
            headerView.setBackgroundColor(ResourceUtils.getColor(R.color.B031));
            dateView.setTextColor(ResourceUtils.getColor(R.color.C021));
        }
    }

    /**
     * Adds every loaded entry to the selection, so the whole loaded list is deleted, not only
     * ticked rows. The set is copied so the background thread never iterates the adapter's live
     * set while the UI thread changes it.
     */
    public void deleteSelectedHistory() {
        if (null != adapter && historyItems != null) {
            adapter.setEditMode(true);
            for (AuthSessionData item : historyItems) {
                adapter.getSelectedUrls().add(item.getToken());
            }

            final HashSet<String> selectedUrls = new HashSet<String>(adapter.getSelectedUrls());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HistoryUtil.deleteSelected(selectedUrls);
                }
            }).start();
        }
        ensureLoaderStarted();
    }

    /**
     * Confirmation dialog whose confirm button runs deleteSelectedHistory. The dialog is shown
     * first and its message and button are filled in afterwards.
     */
    public void showClearAllDialog() {
        if (activity == null) {
            Logger2.log("BrowserHistoryPage", "nullpoiter in showDeleteDialog");
            return;
        }
        final CustomDialog dialog = new CustomDialog(activity);
        dialog.show();
        dialog.setMessageRes(R.string.bah_delete_choose_history);
        dialog.setConfirmText(activity.getString(R.string.bah_delete));
        dialog.setConfirmTextColorRes(R.color.A02);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.onEvent("his_man_del");
                dialog.dismiss();
                deleteSelectedHistory();
                EventReporter.trackEvent("history_clear_all");
            }
        });
    }

    /**
     * Returns true when the call was consumed by leaving edit mode, and false when there is no
     * adapter or it is not editing.
     */
    public boolean exitSelectModeIfActive() {
        BookmarkHistoryAdapter adapter1 = adapter;
        if (adapter1 == null) {
            return false;
        }

        if (adapter1.getEditMode()) {
            exitSelectMode();
            return true;
        }

        return false;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * Pushes the cached list back into the adapter without reloading.
     */
    public void restoreSelection() {
        if (null != adapter && null != historyItems) {
            adapter.setItems(historyItems);
        }
    }

    @Override
    public void onLoadFinished(Loader<List<AuthSessionData>> loader, List<AuthSessionData> items) {
        if (null == loader) {
            return;
        }

        switch (loader.getId()) {
            case 0:
                this.historyItems = new ArrayList<AuthSessionData>(items);
                handler.sendEmptyMessage(0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<List<AuthSessionData>> loader) {
    }

    /**
     * Adds or removes one entry's token, then reports none, partial or all to the activity. For
     * example, 3 of 10 selected calls historyItemSelectPart with 3. A selected count above the
     * loaded size matches no branch and sends no callback.
     */
    public void onItemSelectChanged(AuthSessionData item, boolean isCheck) {
        if (adapter != null && historyItems != null) {
            int alllen = historyItems.size();
            if (item != null) {
                if (isCheck) {
                    adapter.getSelectedUrls().add(item.getToken());
                } else {
                    // Removal is only attempted when the set is non-empty.
                    if ((null !=adapter.getSelectedUrls()) && adapter.getSelectedUrls().size() !=0) {
                        adapter.getSelectedUrls().remove(item.getToken());
                    }
                }
            }
            
            int len=0;
            if((null !=adapter.getSelectedUrls()) ){
                len = adapter.getSelectedUrls().size(); 
            } 
            
            if (len == 0) {
                this.activity.historyItemSelectNone();
            } else if (len < alllen) {
                this.activity.historyItemSelectPart(String.format(
                        this.activity.getString(R.string.bah_delete_item_format), len));
            } else if (len == alllen) {
                this.activity.historyItemSelectAll(String.format(
                        this.activity.getString(R.string.bah_delete_item_format), alllen));
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The reported count is the set's size, so duplicate tokens in historyItems count once and the
     * number can be below the list size.
     */
    public void selectAllItems() {
        if (adapter != null && historyItems != null) {
            adapter.setEditMode(true);
            for (AuthSessionData item : historyItems) {
                adapter.getSelectedUrls().add(item.getToken());
            }

            adapter.onSelectionChanged();
            activity.historySelectAll(String.format(activity.getString(R.string.bah_delete_item_format),
                    adapter.getSelectedUrls().size()));
        }
    }

    /**
     * Turns off edit mode, clears the selection, tells the activity whether the list is empty and
     * refreshes the title. HistoryHandler also calls this after every load, so a reload drops any
     * selection.
     */
    public void exitSelectMode() {
        BookmarkHistoryAdapter adapter1 = adapter;
        if (adapter1 != null) {
            adapter1.setEditMode(false);
            adapter1.getSelectedUrls().clear();
            adapter1.notifyDataSetChanged();
        }
        selectMode = false;
        activity.historyInitView(isHistoryEmpty());
        if (null == adapter) {
            updateActivityTitle(false);
        } else {
            updateActivityTitle(adapter.getEditMode());
        }
    }

    /**
     * Keeps edit mode on but empties the selection, lets the adapter release, then reports
     * select-none to the activity.
     */
    public void unselectAllItems() {
        if (adapter != null) {
            adapter.setEditMode(true);
            adapter.getSelectedUrls().clear();
            adapter.release();
            activity.historyUnSelectAll();
        }
    }

    @Override
    public void onHeaderUpdate(View view, int position) {
        if (position > -1) {
            HistoryListAdapter.HistoryGroup bg = (HistoryListAdapter.HistoryGroup) adapter.getGroup(position);
            if (null != bg) {
                bindGroupTitle(bg);
            }
        }
    }

    @Override
    public View getPinnedHeaderView() {
        if (null != headerView) {
            return headerView;
        }
        if (null == activity) {
            activity = (HistoryAndFavoriteActivity) getActivity();
        }
        headerView = activity.getLayoutInflater().inflate(R.layout.history_header_forbh, null);
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        return headerView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (dataLoaded && adapter != null && historyItems != null) {
            adapter.setItems(historyItems);
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                listView.expandGroup(i);
            }
            activity.historyInitView(isHistoryEmpty());
            return;
        }

        activity.historyInitView(false);
        startLoading();
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        AuthSessionData item = (AuthSessionData) adapter.getChild(groupPosition, childPosition);
        BrowserNavigator.openUrl(getActivity(), item.getSecret());
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (HistoryAndFavoriteActivity) getActivity();
        handler = new HistoryHandler(this, Looper.getMainLooper());
        loaderManager = getLoaderManager();
    }

    @Override
    public Loader<List<AuthSessionData>> onCreateLoader(int id, Bundle args) {
        switch (id) {
            case 0:
                return new HistoryItemLoader(CompatBrowser.getApplication());
            default:
                break;
        }
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.history, container, false);
        screenHeight = ScreenUtils.getScreenHeight();
        screenWidth = ScreenUtils.getScreenWidth();
        dialogHeight = (int) activity.getResources().getDimension(R.dimen.bookmark_choose_dialog_height);
        dialogWidth = (int) activity.getResources().getDimension(R.dimen.bookmark_choose_dialog_width);
        dialogPaddingRight = (int) activity.getResources().getDimension(R.dimen.bookmark_choose_dialog_prigth);
        dialogPaddingTop = (int) activity.getResources().getDimension(R.dimen.bookmark_choose_dialog_ptop);
        bottomHeight = (int) activity.getResources().getDimension(R.dimen.download_bottom_height);
        emptyText = rootView.findViewById(R.id.history_empty_text);
        listView = rootView.findViewById(R.id.history);
        listView.setEmptyView(rootView.findViewById(R.id.history_empty));
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        adapter = new BookmarkHistoryAdapter(listView, activity);
        listView.setAdapter(adapter);

        listView.setOnHeaderUpdateListener(this);
        listView.setOnChildClickListener(this);
        listView.setOnItemLongClickListener(this);
        // Returning true consumes group clicks, so tapping a header cannot collapse the groups the
        // handler expanded.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        }, false);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

            // Rows get a 200 ms animation only while the list is idle; during scrolling the
            // duration is 0, so rows bound mid-scroll are not animated.
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    adapter.setAnimDuration(200);
                } else {
                    adapter.setAnimDuration(0);
                }
            }
        });
        // notifyForDescendants is false, so only changes to this exact URI trigger a reload. A
        // registration failure is reported and otherwise ignored, and the list then loads but does
        // not auto-refresh.
        try {
            getContext().getContentResolver().registerContentObserver(
                    ProviderContract.HistoryTable.CONTENT_URI.buildUpon().build(), false, historyObserver);
        } catch (Exception e) {
            EventReporter.recordEventPair("register_provider_error", e.getMessage());
        }

        if (nightMode) {
            rootView.setBackgroundColor(ResourceUtils.getColor(R.color.B031));
            this.listView.setDivider(ResourceUtils.getDrawable(R.drawable.divider_line_shape_night));
            this.listView.setChildDivider(ResourceUtils.getDrawable(R.drawable.divider_line_shape_night));
            adapter.setNightMode(nightMode);
            emptyText.setTextColor(ResourceUtils.getColor(R.color.C031));
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getContext().getContentResolver().unregisterContentObserver(historyObserver);
        loaderManager.destroyLoader(0);
        rootView = null;
        listView = null;
        headerView = null;
        emptyText = null;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (!(view instanceof HistoryItemLayout)) {
            return false;
        }

        if (null != adapter && !adapter.getEditMode()) {
            showItemDeleteDialog(view, ((HistoryItemLayout) view).getEntity().getToken());
            return true;
        }
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser || null == rootView) {
            return;
        }
        if (dataLoaded && adapter != null && historyItems != null) {
            adapter.notifyDataSetChanged();
            activity.historyInitView(isHistoryEmpty());
            return;
        }

        activity.historyInitView(false);
        startLoading();
    }

    /**
     * Static with a weak reference, so queued messages do not keep a discarded fragment reachable.
     */
    private static class HistoryHandler extends Handler {
        WeakReference<HistoryPageFragment> ownerRef;

        public HistoryHandler(HistoryPageFragment activity, Looper l) {
            super(l);
            ownerRef = new WeakReference<HistoryPageFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages are dropped when the fragment is gone or nothing has been loaded.
            HistoryPageFragment owner = ownerRef.get();
            if (null == owner) {
                return;
            }
            if (null == owner.historyItems) {
                return;
            }
            // With no list view (after onDestroyView) the adapter is left alone, but dataLoaded is
            // still set below. A missing adapter is rebuilt with the fragment's night mode.
            if (null != owner.listView) {
                if (owner.adapter == null) {
                    owner.adapter = new BookmarkHistoryAdapter(owner.listView, owner.activity);
                    owner.adapter.setNightMode(owner.nightMode);
                    owner.listView.setAdapter(owner.adapter);
                    owner.adapter.setItems(owner.historyItems);
                    int count = owner.adapter.getGroupCount();
                    for (int i = 0; i < count; i++) {
                        owner.listView.expandGroup(i);
                    }
                } else {
                    owner.adapter.setItems(owner.historyItems);
                    int count = owner.adapter.getGroupCount();
                    for (int i = 0; i < count; i++) {
                        owner.listView.expandGroup(i);
                    }
                }
            }

            // Binds the first group's title after each load, so the pinned header shows the
            // current data without waiting for a scroll.
            HistoryListAdapter.HistoryGroup bg = (HistoryListAdapter.HistoryGroup) owner.adapter.getGroup(0);
            if (null != bg) {
                owner.bindGroupTitle(bg);
            }
            owner.dataLoaded = true;
            owner.exitSelectMode();
            super.handleMessage(msg);
        }
    }
}
