/*
 * Shows the root bookmark list inside HistoryAndFavoriteActivity, using a LoaderManager loader
 * with id 110 that reloads when the bookmarks content provider changes or when a sync starts.
 * onViewCreated adds the optional folder header, builds the adapter, starts the loader if the page
 * is visible and registers the content observer. onLoadFinished puts in a new adapter when the
 * rows differ and then pushes the new state back to the activity. Edit mode, selection and
 * deletion are shared between the adapter's selection sets, the activity's toolbar callbacks and
 * the selectMode flag. BookmarkSync sync results arrive as message codes on BookmarkHandler, and a
 * 10-second timeout is posted on that same handler.
 */
package com.app.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.mobeta.android.dslv.DragSortListView;
import com.aldenex.browser.bookmark.BookmarkFolderActivity;
import com.aldenex.browser.bookmark.HistoryAndFavoriteActivity;
import com.aldenex.compats.CompatBrowser;
import com.aldenex.utils.BusProvider;
import com.aldenex.utils.eventmodel.BookmarksPageEvent;
import com.aldenex.view.BookmarkComputerFolderItemLayout;
import com.aldenex.webframe.UrlUtils;
import com.aldenex.widget.CustomDialog;
import com.aldenex.widget.CustomToast;
import com.drasavik.instagram.video.downloader.R;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

/**
 * One instance serves as list click listener, loader callback and sync listener, so it is
 * registered with the list view, the LoaderManager and SyncManager, and removed from SyncManager
 * in both onDestroyView and onDestroy.
 */
public class BookmarksPageFragment extends BaseFragment2 implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        LoaderManager.LoaderCallbacks<List<BookmarkEntity>>,
        SyncManager.SyncListener {
    private BookmarkAdapter adapter;
    private HistoryAndFavoriteActivity activity;
    private View rootView;
    private View emptyView;
    private DragSortListView listView;
    private String title;
    private int screenHeight;
    private int screenWidth;
    private int dialogWidth;
    private int dialogHeight;
    private int dialogPaddingRight;
    private int dialogPaddingTop;
    private int downloadBottomHeight;
    /**
     * Holds the fragment only weakly, so messages that arrive after the fragment is gone are
     * dropped; onDestroy clears its pending messages and the sync timeout runnable.
     */
    private BookmarkHandler handler = new BookmarkHandler(this);
    private String accountId;
    private String accountKey;
    private HashSet<String> selectedUrls;
    private LoaderManager loaderManager;
    private SharedPreferences preferences;
    /**
     * Set by startSync and by a successful sync; onLoadFinished consumes it by handing the loaded
     * rows to the activity's refreshBookmarkForHis and then clearing it.
     */
    private boolean bookmarkSyncRequested = false;
    /**
     * Records whether the page is in edit or select mode, so a rebuilt adapter in onLoadFinished
     * can be put back into edit mode.
     */
    private boolean selectMode = false;
    private BookmarkComputerFolderItemLayout bookmarkFolderLayout;
    /**
     * Adapter index (header rows excluded) of the last long-pressed row, used by the delete and
     * edit menu actions; stays -1 until the first long press.
     */
    private int selectedPosition = -1;
    /**
     * Becomes true after the first onLoadFinished; setUserVisibleHint starts the loader only while
     * it is false.
     */
    private boolean loadedOnce = false;
    /**
     * Set from outside through setSyncErrorCode; the handler's failure cases show their toast only
     * when this equals 2.
     */
    private int syncErrorCode;

    /**
     * Force-reloads the list whenever the bookmarks table reports a change; registered in
     * onViewCreated and unregistered in onDestroyView. Its Handler is bound to the looper of the
     * thread that constructs the fragment.
     */
    private ContentObserver syncObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            // Returns early when the view has not yet fetched the LoaderManager or loader 110 has
            // been destroyed, so a change notification never creates a loader.
            if (loaderManager == null) {
                return;
            }
            Loader<List<BookmarkEntity>> loader = loaderManager.getLoader(110);
            if (loader == null) {
                return;
            }
            loader.forceLoad();
        }
    };


    /**
     * Handles sync results by message code: 0 is success, 1 to 3 are failures that differ in toast
     * and recovery, and 4 is an account error that offers a re-login dialog. Each message is
     * ignored once the fragment is no longer added.
     */
    private static class BookmarkHandler extends Handler {
        private WeakReference<BookmarksPageFragment> activityRef;

        public BookmarkHandler(BookmarksPageFragment fragment) {
            activityRef = new WeakReference<BookmarksPageFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            final BookmarksPageFragment fragment = activityRef.get();
            if (fragment == null || !fragment.isAdded()) {
                return;
            }
            switch (msg.what) {
                case 0:
                    EventReporter.trackEvent("history_synchronize_bookmark", "succ");
                    CustomToast.showShortResToast(fragment.activity, R.string.sync_ok_str);
                    // Stores the current time as year-month-day hour:minute text under
                    // bookmarksynctime; commit writes it synchronously.
                    String date = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm");
                    fragment.preferences.edit().putString("bookmarksynctime", date).commit();
                    // The sync is finished in SyncManager before the activity check, so it ends
                    // even when the fragment has lost its activity.
                    SyncManager.getInstance().finishSync(true);
                    if (fragment.getActivity() == null) {
                        return;
                    }
                    // The next onLoadFinished forwards its rows to the activity because this flag
                    // is set.
                    fragment.bookmarkSyncRequested = true;
                    break;
                case 1:
                    EventReporter.trackEvent("history_synchronize_bookmark", "fail");
                    // Error code 2 only decides whether a toast appears; with other codes the
                    // failure is reported as an event without a toast.
                    if (fragment.getSyncErrorCode() == 2) {
                        CustomToast.showShortResToast(fragment.activity, R.string.bah_sync_timeout);
                    }
                    SyncManager.getInstance().finishSync(true);
                    if (fragment.getActivity() == null) {
                        return;
                    }
                    fragment.refreshListState();
                    break;
                case 2:
                    EventReporter.trackEvent("history_synchronize_bookmark", "fail");
                    if (fragment.getSyncErrorCode() == 2) {
                        CustomToast.showShortResToast(fragment.activity, R.string.bah_sync_fail);
                    }
                    SyncManager.getInstance().finishSync(true);
                    // Unlike cases 1 and 3, this case also hides the syncing placeholder, restores
                    // the normal empty view and reloads local rows through startSync.
                    if (fragment.rootView != null) {
                        fragment.rootView.findViewById(R.id.syncing_layout).setVisibility(View.GONE);
                    }
                    if (fragment.listView != null && fragment.emptyView != null) {
                        fragment.listView.setEmptyView(fragment.emptyView);
                    }
                    fragment.startSync();
                    if (fragment.getActivity() == null) {
                        return;
                    }
                    fragment.refreshListState();
                    break;
                case 3:
                    EventReporter.trackEvent("history_synchronize_bookmark", "fail");
                    if (fragment.getSyncErrorCode() == 2) {
                        CustomToast.showShortResToast(fragment.activity, R.string.bah_sync_denied);
                    }
                    SyncManager.getInstance().finishSync(true);
                    if (fragment.getActivity() == null) {
                        return;
                    }
                    fragment.refreshListState();
                    break;
                case 4:
                    if (!ActivityUtils.checkActivity(fragment.activity)) {
                        return;
                    }
                    // arg1 carries the account error code and is captured final so the confirm
                    // button can pass it to retryLogin.
                    final int errorCode = msg.arg1;
                    final CustomDialog retryDialog = new CustomDialog(fragment.activity);
                    retryDialog.show();
                    retryDialog.setMessageRes(R.string.account_error_msg);
                    retryDialog.setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            retryDialog.dismiss();
                            retryLogin(fragment.activity, errorCode);
                        }
                    });
                    retryDialog.setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            retryDialog.dismiss();
                        }
                    });
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * The title is stored in the arguments; onCreate reads it back and initFolderHeader compares
     * it with R.string.bah_title.
     */
    public static BookmarksPageFragment newInstance( String mTitle) {
        BookmarksPageFragment f = new BookmarksPageFragment();
        Bundle args = new Bundle();
        args.putString("title", mTitle);
        f.setArguments(args);
        return f;
    }

    /**
     * Compares id, title and url position by position. A null or empty list on either side counts
     * as different, so an empty load always rebuilds the adapter. Example: old [a, b] against new
     * [a, b] with equal fields gives true, while new [b, a] gives false.
     */
    private boolean isSameBookmarkList(List<BookmarkEntity> oldList,
                                       List<BookmarkEntity> newList) {
        if (oldList == null || oldList.isEmpty() || newList == null || newList.isEmpty()) {
            return false;
        }
        if (oldList.size() != newList.size()) {
            return false;
        }
        int size = oldList.size();
        for (int i = 0; i < size; i++) {
            if (!TextUtils.equals(oldList.get(i).getId(), newList.get(i).getId())
                    || !TextUtils.equals(oldList.get(i).getTitle(), newList.get(i).getTitle())
                    ||
                    !TextUtils.equals(oldList.get(i).getUrl(), newList.get(i).getUrl())
                    ) {
                return false;
            }
        }
        return true;
    }

    /**
     * Logs the session out only while the activity still passes ActivityUtils.checkActivity.
     */
    private static void retryLogin(final Activity activity, final int errorCode) {
        if (!ActivityUtils.checkActivity(activity)) {
            return;
        }
        SessionManager.getInstance().logout();
    }

    /**
     * Refreshes the account values that onCreateLoader passes to BookmarkLoader, marks the coming
     * result for forwarding to the activity, and force-loads. Requires onViewCreated to have set
     * loaderManager; initLoader returns the existing loader 110 if there is one.
     */
    private void startSync() {
        bookmarkSyncRequested = true;
        accountId = SessionManager.getHostName();
        accountKey = SessionManager.getDomain();
        Loader<List<BookmarkEntity>> loader = loaderManager.initLoader(110, null,
                this);
        loader.forceLoad();
    }

    /**
     * Starts at folder root. The fragment receives the list clicks, so onItemClick and
     * onItemLongClick must subtract the header rows from the positions they get.
     */
    private void initListAdapter() {
        if (listView == null) {
            return;
        }
        adapter = new BookmarkAdapter(activity, listView,
                this.nightMode);
        adapter.setFolderId("root");
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    /**
     * 添加 bookmark 文件夹头部
     */
    private void initFolderHeader() {
        // The header is only considered on the bookmarks tab, recognised by a title equal to
        // R.string.bah_title, and only for a signed-in user.
        if (!TextUtils.equals(title, getString(R.string.bah_title))) {
            return;
        }

        boolean isLoggedIn = SessionManager.getInstance().isLoggedIn();
        if (!isLoggedIn) {
            return;
        }

        // While a sync runs, the folder row is added as a list header right away. Otherwise the
        // fragment subscribes to SyncManager, and onSyncChange reloads once syncing starts.
        boolean isSyncing = SyncManager.getInstance().isSyncing();
        if (isSyncing) {
            bookmarkFolderLayout = (BookmarkComputerFolderItemLayout) LayoutInflater.from(activity).inflate(R.layout.bookmark_item_folder, null);
            bookmarkFolderLayout.setNightMode(nightMode);
            if (listView != null) {
                listView.addHeaderView(bookmarkFolderLayout);
            }
        } else {
            SyncManager.getInstance().addListener(this);
        }
    }


    /**
     * Returns true when the back press was used to leave edit mode, so the caller should not close
     * the page; returns false when there is no adapter or it is not editing.
     */
    public boolean handleBack() {
        if (adapter == null) {
            return false;
        }

        if (adapter.isEditMode()) {
            adapter.setEditMode(false);
            setFolderEnabled(false);
            refreshListState();
            activity.bookmarkInitView(isSingleFolderList(), title);
            return true;
        }
        return false;
    }

    /**
     * 若为可识别的链接则关闭当前页面
     */
    private void finishIfWebPage(String type, String category) {
        // Closes the hosting activity when UrlUtils recognises the first argument as a URL.
        if (UrlUtils.isUrl(type) && activity != null) {
            activity.finish();
        }
    }

    /**
     * 长按列表出现弹框
     */
    private void showItemMenu(final String id, final String url, View itemView, String del, String ed) {
        if (itemView == null) {
            return;
        }
        // The menu is a plain Dialog placed near the pressed row; location receives the row's
        // on-screen x and y.
        final Dialog dialog = new Dialog(activity, R.style.bookmarkDialog);
        int[] location = new int[2];
        itemView.getLocationOnScreen(location);
        int viewHeight = itemView.getHeight();
        final LinearLayout menuView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.bookmark_choose_dialog, null);
        TextView mCHdel = (TextView) menuView.findViewById(R.id.bookmark_choose_del);
        TextView mCHed = (TextView) menuView.findViewById(R.id.bookmark_choose_ed);
        mCHdel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Delete adds only this row to the adapter's selection, sends the selected urls to
                // the activity, removes the selected titles asynchronously from folder root, and
                // then drops the row at selectedPosition from the adapter.
                adapter.addUrl(id, url);
                HashSet<String> urlSet = adapter.getUrls();
                activity.syncBookmarkField(urlSet);
                HashSet<String> selectedTitles = adapter.getTitles();
                BookmarkSyncManager.removeBookmarksAsync(activity, selectedTitles, "root");
                adapter.setEditMode(false);
                setFolderEnabled(false);
                if (listView != null) {
                    listView.setDragEnabled(false);
                }
                activity.bookmarkDelete(isSingleFolderList());
                // The row is removed from the adapter right away, without waiting for the content
                // observer's reload.
                adapter.removeItem(selectedPosition);
                adapter.notifyDataSetChanged();
                if (listView != null) {
                    listView.invalidate();
                }
                EventReporter.trackEvent("fav_long_del");
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        mCHed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                BookmarkEntry bookmarkItem = new BookmarkEntry();
                // Edit needs a long-pressed row; selectedPosition is -1 only before any long
                // press.
                if (selectedPosition == -1) {
                    return;
                }
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Copies the entity's fields into a BookmarkEntry, which is what the adapter's
                // edit dialog works on.
                BookmarkEntity item = adapter.getItem(selectedPosition);
                if (item != null) {
                    bookmarkItem.id = item.getId();
                    bookmarkItem.url = item.getUrl();
                    bookmarkItem.title = item.getTitle();
                    bookmarkItem.folder = item.isFolder();
                    bookmarkItem.parent = item.getParent();
                    bookmarkItem.sourceId = item.getSourceId();
                    bookmarkItem.category = item.category;
                    adapter.showEditDialog(activity, bookmarkItem);
                }
            }
        });
        mCHdel.setText(del);
        mCHed.setText(ed);

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.TOP;
            // Centres the dialog horizontally, then shifts it left by the right padding. Example:
            // screen 1080, dialog width 400, padding 20 gives x = 540 - 200 - 20 = 320.
            lp.x = screenWidth / 2 - dialogWidth / 2 - dialogPaddingRight;
            // Space needed below the row is the bottom bar height plus twice the dialog height
            // plus half the row height. Example: 100, 50 and a 120 px row give diaH = 100 + 100 +
            // 60 = 260.
            int diaH = downloadBottomHeight + dialogHeight * 2 + viewHeight / 2;
            // The menu opens below the row's top edge if diaH plus the top padding fits there.
            // Example: screen 1920 and row top 1700 leave 220, which is less than 270, so y = 1700
            // - 100 - 10 = 1590, above the row.
            if (screenHeight - location[1] >= diaH + dialogPaddingTop) {
                lp.y = location[1] + dialogPaddingTop;
            } else {
                lp.y = location[1] - dialogHeight * 2 - dialogPaddingTop;
            }
        }

        dialog.setContentView(menuView);
        // Tapping outside the menu dismisses it without any action.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 获取同步错误码
     */
    public int getSyncErrorCode() {
        return syncErrorCode;
    }

    /**
     * Leaves edit mode completely: clears selectMode, locks dragging, clears the selection,
     * re-enables the folder header and tells the activity that editing is complete.
     */
    public void exitEditMode() {
        selectMode = false;
        if (adapter != null) {
            adapter.setEditMode(false);
            setFolderEnabled(false);
            if (listView != null) {
                listView.setDragEnabled(false);
            }
            adapter.clearSelection();
            adapter.notifyDataSetChanged();
        }
        if (activity != null) {
            activity.bookmarkComplete(isSingleFolderList());
        }
        updateActivityTitle(false);
    }

    public void toggleSelectAll() {
        if (adapter == null) {
            return;
        }
        // Everything counts as selected when the adapter's count equals the size of its
        // selected-titles set. Example: 5 rows with 5 selected leaves edit mode, while 5 rows with
        // 3 selected stay in edit mode and the selection is cleared.
        boolean isSelectedAll = (adapter.getCount() == adapter.getTitles().size());
        if (isSelectedAll) {
            selectMode = false;
            adapter.setEditMode(false);
            setFolderEnabled(false);
            if (listView != null) {
                listView.setDragEnabled(false);
            }
            activity.bookmarkDelete(true);
            updateActivityTitle(false);
        } else {
            selectMode = true;
            adapter.setEditMode(true);
            setFolderEnabled(true);
            if (listView != null) {
                listView.setDragEnabled(true);
            }
            adapter.clearSelection();
            activity.bookmarkUnSelectAll();

        }
    }

    /**
     * emptyview重置
     */
    public void initBookmarkView() {
        // Tells the activity whether the list is empty or a single folder so it can pick its empty
        // or normal header.
        if (activity != null) {
            activity.bookmarkInitView(isSingleFolderList(), title);
        }
    }

    // 列表为空或仅含一个文件夹时返回 true
    public boolean isSingleFolderList() {

        // A missing or empty adapter counts as true. Otherwise the result is true only for exactly
        // one row whose isFolder value is the string 1.
        if (adapter != null && adapter.getCount() > 0) {
            boolean isOneItemFolder = false;
            BookmarkEntity item = adapter.getItem(0);
            if (null != item && "1".equals(item.isFolder())) {
                isOneItemFolder = true;
            }
            return (adapter.getCount() == 1 && isOneItemFolder);
        } else {
            return true;
        }
    }

    public void enterEditMode() {
        // selectMode is set before the adapter is touched, so onLoadFinished can restore edit mode
        // on a later adapter even when none exists yet.
        selectMode = true;
        if (adapter != null) {
            adapter.setEditMode(true);
            setFolderEnabled(true);
            if (listView != null) {
                listView.setDragEnabled(true);
            }
            adapter.clearSelection();
            adapter.notifyDataSetChanged();
            // Passes adapter.isEmpty, where other callers pass isSingleFolderList.
            activity.bookmarkInitView(adapter.isEmpty(), title);
        }
        if (activity == null) {
            return;
        }
        activity.bookmarkManager();
        updateActivityTitle(true);
    }

    /**
     * Adds every row's id and url to the adapter's selection, then reports the resulting
     * selected-title count in the formatted delete label.
     */
    public void selectAllItems() {
        if (adapter == null) {
            return;
        }
        int length = adapter.getCount();
        for (int i = 0; i < length; i++) {
            BookmarkEntity item = adapter.getItem(i);
            if (item != null) {
                adapter.addUrl(item.getId(), item.getUrl());
            }
        }
        adapter.notifyDataSetChanged();
        activity.bookmarkSelectAll(String.format(activity.getString(R.string.bah_delete_item_format), adapter.getTitles().size()));
    }

    @Override
    public void onLoadFinished(Loader<List<BookmarkEntity>> loader,
                               List<BookmarkEntity> data) {
        // The list is rebuilt only when isSameBookmarkList finds the loaded rows differ from the
        // adapter's; each rebuild creates a new BookmarkAdapter instead of updating the old one.
        if (listView != null && !isSameBookmarkList(data, adapter.getItems())) {
            boolean isLoggedIn = SessionManager.getInstance().isLoggedIn();
            // The header count shows which header layout is installed. One header with a signed-in
            // user triggers a rebuild with the folder header, added only while syncing; two
            // headers with a signed-out user drop the folder header.
            int syncItemCount = listView.getHeaderViewsCount();
            if (syncItemCount == 1 && isLoggedIn) {
                // The adapter is detached before the header is added and set again afterwards, so
                // the header is in place when the new adapter is attached.
                listView.setAdapter(null);
                bookmarkFolderLayout = (BookmarkComputerFolderItemLayout) LayoutInflater.from(activity).inflate(R.layout.bookmark_item_folder, null);
                bookmarkFolderLayout.setNightMode(nightMode);
                boolean isSyncing = SyncManager.getInstance().isSyncing();
                if (isSyncing) {
                    listView.addHeaderView(bookmarkFolderLayout);
                }
                adapter = new BookmarkAdapter(activity, listView, nightMode);
                adapter.setItems(data);
                adapter.setFolderId("root");
                listView.setAdapter(adapter);
            } else if (syncItemCount == 2 && !isLoggedIn) {
                if (bookmarkFolderLayout != null) {
                    listView.removeHeaderView(bookmarkFolderLayout);
                }
                adapter = new BookmarkAdapter(activity, listView, nightMode);
                adapter.setItems(data);
                adapter.setFolderId("root");
                listView.setAdapter(adapter);
                // A rebuilt adapter starts outside edit mode, so edit mode is reapplied from
                // selectMode.
                if (selectMode) {
                    enterEditMode();
                }
            } else {
                adapter = new BookmarkAdapter(activity, listView, nightMode);
                adapter.setItems(data);
                adapter.setFolderId("root");
                listView.setAdapter(adapter);
                if (selectMode) {
                    enterEditMode();
                }
            }
        }

        // The list state is refreshed here only when the activity is showing its first page.
        if (activity.getCurrentItem() == 0) {
            refreshListState();
        }

        // In select mode the activity keeps its manager toolbar; otherwise the bookmark view is
        // reset unless the history page is showing.
        if (selectMode) {
            activity.bookmarkManager();
        } else if (!activity.isHistoryShow()) {
            initBookmarkView();
        }

        // The normal empty view is installed only when none is set.
        if (listView != null && listView.getEmptyView() == null) {
            if (emptyView != null) {
                listView.setEmptyView(emptyView);
            }
        }

        // From now on setUserVisibleHint no longer starts loading, and onViewCreated restores the
        // activity's bookmark view first.
        loadedOnce = true;
        activity.reCheck();
        // Consumes the flag set by startSync or a successful sync, so the activity receives these
        // rows once.
        if (bookmarkSyncRequested) {
            bookmarkSyncRequested = false;
            activity.refreshBookmarkForHis(data);
        }
    }

    /**
     * Called when a row's checkbox toggles. It updates the selection and picks the activity
     * callback by the selected count. Example with 5 rows: 0 selected calls
     * bookmarkItemSelectNone, 3 selected calls bookmarkItemSelectPart with 3, and 5 selected calls
     * bookmarkItemSelectAll.
     */
    public void onItemChecked(String id, boolean isChecked, String url) {
        if (adapter == null) {
            return;
        }
        int totalCount = adapter.getCount();
        if (isChecked) {
            adapter.addUrl(id, url);
        } else {
            adapter.removeUrl(id, url);
        }
        adapter.notifyDataSetChanged();
        int seCount = adapter.getTitles().size();
        if (seCount == 0) {
            this.activity.bookmarkItemSelectNone();
        } else if (seCount < totalCount) {
            activity.bookmarkItemSelectPart(String.format(activity.getString(R.string.bah_delete_item_format), adapter.getTitles().size()));
        } else if (seCount == totalCount) {
            activity.bookmarkItemSelectAll(String.format(activity.getString(R.string.bah_delete_item_format), adapter.getTitles().size()));
        }
    }

    public void setSelectMode(boolean mode) {
        this.selectMode = mode;
    }

    /**
     * 设置同步错误码
     */
    public void setSyncErrorCode(int errorCode) {
        this.syncErrorCode = errorCode;
    }

    /**
     * Outside edit mode the selection is cleared and dragging is locked. In either mode the list
     * is redrawn and the activity title is updated with the current edit state.
     */
    public void refreshListState() {
        if (adapter != null) {
            if (!adapter.isEditMode()) {
                if (listView != null) {
                    listView.setDragEnabled(false);
                }
                adapter.clearSelection();
            }
            adapter.notifyDataSetChanged();
            updateActivityTitle(adapter.isEditMode());
        }
    }

    /**
     * Deletes the selected bookmarks only after the user confirms in the dialog.
     */
    public void showDeleteConfirm(Context context) {
        final CustomDialog mDialog = new CustomDialog(context);
        mDialog.show();
        mDialog.setMessageRes(R.string.bah_delete_choose_bookmark);
        mDialog.setConfirmText(CompatBrowser.getApplication().getString(R.string.bah_delete));
        mDialog.setConfirmTextColorRes(R.color.A02);
        mDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (adapter == null || activity == null) {
                    return;
                }
                HashSet<String> selectedTitles = adapter.getTitles();
                HashSet<String> urlSet = adapter.getUrls();
                activity.syncBookmarkField(urlSet);
                // A shallow copy of the selected titles is kept in selectedUrls and passed to the
                // async removal, so later changes to the adapter's set do not change what gets
                // removed.
                selectedUrls = (HashSet<String>) selectedTitles.clone();
                BookmarkSyncManager.removeBookmarksAsync(activity, selectedUrls, "root");
                EventReporter.trackEvent("fav_del");
                // With every row selected this leaves edit mode; otherwise it stays in edit mode
                // with the selection cleared.
                toggleSelectAll();
            }

        });
    }

    public void startSyncBookmark() {
        EventReporter.trackEvent("history_start_synchronize_bookmark");
        // Stops when the network check fails. Signed-in users then sync with a timeout, while
        // signed-out users only get the activity check and an event report.
        if (!NetworkUtils.isEnabled(true)) {
            return;
        }
        if (SessionManager.getInstance().isLoggedIn()) {
            EventReporter.trackEvent("logined_sync");
            requestSyncWithTimeout(activity, true);
        } else {
            EventReporter.trackEvent("nologin_sync");
            ActivityUtils.checkActivity(activity);
        }
    }

    /**
     * Works only while a sync is marked running, the network check passes and the activity is
     * alive. The check runs after 10000 ms (10 s); if sync is still reported as running, it
     * finishes the sync and toasts a timeout.
     */
    public void requestSyncWithTimeout(final HistoryAndFavoriteActivity historyActivity, boolean isValidated) {
        if (!NetworkUtils.isEnabled(isValidated)) {
            return;
        }
        if (!SyncManager.getInstance().isSyncing()) {
            return;
        }
        if (historyActivity == null || historyActivity.isFinishing()) {
            return;
        }
        // Registers for sync changes, puts the activity into its syncing state, and hands
        // BookmarkSync the handler whose message codes BookmarkHandler processes.
        SyncManager.getInstance().addListener(BookmarksPageFragment.this);
        historyActivity.bookmarkSyncing();
        BookmarkSync.initBookmarks(historyActivity, handler);
        // The timeout is posted on the same handler, so removeCallbacksAndMessages in onDestroy or
        // in the news-folder click cancels it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!SyncManager.getInstance().isSyncing()) {
                    return;
                }
                SyncManager.getInstance().finishSync(true);
                if (historyActivity == null || historyActivity.isFinishing()) {
                    return;
                }
                CustomToast.showShortResToast(historyActivity, R.string.bah_sync_timeout);
                refreshListState();
            }
        }, 10000);
    }

    /**
     * Does nothing while there is no adapter; otherwise it keeps the activity's current title text
     * and passes editMode on.
     */
    private void updateActivityTitle(boolean editMode) {
        if (adapter == null) {
            return;
        }

        if (activity != null) {
            activity.setMyTitle(activity.mTitleName, editMode);
        }
    }

    /**
     * Keeps edit mode on while clearing the selection, and tells the activity that nothing is
     * selected.
     */
    public void clearSelection() {
        if (adapter != null) {
            adapter.setEditMode(true);
            setFolderEnabled(true);
            adapter.clearSelection();
            adapter.notifyDataSetChanged();
            activity.bookmarkUnSelectAll();
        }
    }


    /**
     * Inverted on purpose: entering edit mode disables the folder header row so it cannot be used
     * while editing.
     */
    public void setFolderEnabled(boolean enabled) {
        if (bookmarkFolderLayout != null) {
            bookmarkFolderLayout.setEnabled(!enabled);
        }
    }

    /**
     * 同步状态变化时重新加载书签
     */
    @Override
    public void onSyncChange(boolean syncing) {
        // Only the start of a sync triggers a reload, which is posted to the UI thread through
        // runOnUiThread.
        if (!syncing) {
            return;
        }
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final String TAG = "BrowserBookmarksPageFragment";
                Logger2.log(TAG, "onSyncChange");
                // initLoader reuses loader 110 if it exists, and forceLoad queries again even when
                // the loader already has data.
                loaderManager.initLoader(110, null,
                        BookmarksPageFragment.this).forceLoad();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // setSyncing(true) must come first because requestSyncWithTimeout returns early unless a
        // sync is marked as running; startSync then reloads the local list.
        if (SessionManager.getInstance().isLoggedIn()) {
            SyncManager.getInstance().setSyncing(true);
            SyncManager.getInstance().addListener(BookmarksPageFragment.this);
            requestSyncWithTimeout(activity, true);
            startSync();
        }
    }

    /**
     * Fragment 生命周期开始
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null here, so the fragment has to be created through
        // newInstance.
        title = getArguments().getString("title");
        // The cast requires the host to be a HistoryAndFavoriteActivity.
        activity = (HistoryAndFavoriteActivity) getActivity();
        accountId = SessionManager.getHostName();
        accountKey = SessionManager.getDomain();
        selectedUrls = new HashSet<String>();
        screenHeight = ScreenUtils.getScreenHeight();
        screenWidth = ScreenUtils.getScreenWidth();

        // Menu dialog geometry in pixels, read once and used only by the positioning in
        // showItemMenu.
        dialogHeight = (int) activity.getResources().getDimension(R.dimen.bookmark_choose_dialog_height);
        dialogWidth = (int) activity.getResources().getDimension(R.dimen.bookmark_choose_dialog_width);
        dialogPaddingRight = (int) activity.getResources().getDimension(R.dimen.bookmark_choose_dialog_prigth);
        dialogPaddingTop = (int) activity.getResources().getDimension(R.dimen.bookmark_choose_dialog_ptop);
        downloadBottomHeight = (int) activity.getResources().getDimension(R.dimen.download_bottom_height);
        boolean isLoggedIn = SessionManager.getInstance().isLoggedIn();
        // Sync results are logged only for a signed-in user whose network check passes.
        if (isLoggedIn && NetworkUtils.isEnabled(false)) {
            BookmarkSyncManager.logAllSyncResult();
        }
    }

    @Override
    public Loader<List<BookmarkEntity>> onCreateLoader(int id, Bundle args) {
        switch (id) {
            case 110:
                BookmarkLoader loader = new BookmarkLoader(
                        CompatBrowser.getApplication(), accountKey, accountId);
                // Values bind to the placeholders in order: parent equals 10000, category differs
                // from news_collect or is null, folder equals 0, deleted equals 0, and sourceid is
                // not -1 or is null. isValid fills the folder placeholder and sourceId fills the
                // deleted placeholder.
                String folder = "10000";
                String category = "news_collect";
                String isValid = "0";
                String sourceId = "0";
                String selection = "parent = ? and (category !=? or category is null) and folder =? and deleted = ? and (sourceid !=-1 or sourceid is null)";
                String[] selectionArgs = {folder, category, isValid, sourceId};
                loader.setSelection(selection);
                loader.setSelectionArgs(selectionArgs);
                return loader;
            default:
                break;
        }
        // Any id other than 110 gets no loader.
        return null;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.browser_bookmark_layout, container, false);
        listView = (DragSortListView) rootView.findViewById(R.id.bookmark_listview);

        // The drag shadow is a bitmap snapshot of the row's link area, or of the whole row if that
        // child is missing.
        listView.setFloatViewManager(new DragSortListView.FloatViewManager() {
            @Override
            public View onCreateFloatView(int position) {
                // Converts the adapter position into a child index. Example: position 3 with 1
                // header and first visible position 2 gives child 2.
                View view = listView.getChildAt(position + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition());
                if (view != null) {
                    View dragView = view.findViewById(R.id.bookmarklink_layout);
                    view = dragView != null ? dragView : view;
                    Bitmap snapshot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                    view.draw(new Canvas(snapshot));
                    ImageView floatView = new ImageView(view.getContext());
                    floatView.setImageBitmap(snapshot);
                    return floatView;
                } else {
                    // Returns null when the row is not currently laid out on screen.
                    return view;
                }
            }

            @Override
            public void onDragFloatView(View floatView, Point location, Point touch) {
            }

            @Override
            public void onDestroyFloatView(View floatView) {
                ((ImageView) floatView).setImageDrawable(null);
            }
        });

        // Kept separately because onResume and the failure handler switch between it and the
        // syncing placeholder.
        emptyView = (rootView).findViewById(R.id.bookmark_folder_empty);

        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the handler removes pending sync results and the 10-second timeout, so neither
        // runs against a destroyed fragment.
        if (selectedUrls != null) {
            selectedUrls.clear();
            selectedUrls = null;
        }
        handler.removeCallbacksAndMessages(null);
        SyncManager.getInstance().removeListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the observer registration and loader from onViewCreated. The listener is removed
        // here too, covering the one added in initFolderHeader. View fields are nulled because the
        // fragment can outlive its view.
        getContext().getContentResolver().unregisterContentObserver(syncObserver);
        loaderManager.destroyLoader(110);
        SyncManager.getInstance().removeListener(this);
        rootView = null;
        listView = null;
        emptyView = null;
        bookmarkFolderLayout = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The header layout decides what a click means. With two headers, position 0 opens the
        // computer bookmark folder and position 1 the news folder; with one header, position 0 is
        // the news folder. Header clicks are ignored in edit mode.
        int headerCount = listView.getHeaderViewsCount();
        if (headerCount == 2 && position == 0) {
            if (adapter != null && adapter.isEditMode()) {
                return;
            }
            Intent intent = new Intent(getActivity(), BookmarkFolderActivity.class);
            intent.putExtra("title", getActivity().getResources().getString(R.string.bookmarks_pc));
            intent.putExtra("source", "10001");
            getActivity().overridePendingTransition(R.anim.hot_bookmark_folder_in, R.anim.hot_bookmark_folder_out);
            getActivity().startActivity(intent);
            EventReporter.trackEvent("fav_open_floder");
            return;
        } else if ((headerCount == 2 && position == 1) || (headerCount == 1 && position == 0)) {
            if (adapter != null && adapter.isEditMode()) {
                return;
            }
            // Opening the news folder is signalled through the event bus with type 1, and any
            // pending handler work is dropped.
            BusProvider.getInstance().post(new BookmarksPageEvent(1, Boolean.FALSE));
            EventReporter.trackEvent("fav_open_newsfloder");
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            return;
        }

        if (adapter == null) {
            return;
        }
        // Rows are offset by the headers. Example: with 2 headers, a tap at position 4 maps to
        // adapter index 2.
        BookmarkEntity item = adapter.getItem(position - headerCount);
        if (item == null) {
            return;
        }
        if (adapter.isEditMode()) {
            // In edit mode a tap toggles the row's visible checkbox and updates the selection
            // instead of opening the row.
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.delcheckbox);
            if (checkBox != null && checkBox.getVisibility() == View.VISIBLE) {
                checkBox.setChecked(!checkBox.isChecked());
                onItemChecked(item.getId(), checkBox.isChecked(), item.getUrl());
            }
        } else {
            // News entries go through finishIfWebPage; other bookmarks open their url in the
            // browser.
            if (BookmarkSyncManager.isNewsCollect(item.category)) {
                finishIfWebPage(item.getUrl(), item.note);
                EventReporter.trackEvent("fav_click_news");
            } else {
                BrowserNavigator.openUrl(getActivity(), item.getUrl());
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        // A long press is consumed without any action in edit mode or on header rows.
        if (adapter != null && adapter.isEditMode()) {
            return true;
        }
        int headerCount = listView.getHeaderViewsCount();
        if (position < headerCount) {
            return true;
        }
        final int actualPosition = position - headerCount;
        // Stored for the delete and edit actions of the menu opened below.
        selectedPosition = actualPosition;
        BookmarkEntity item = adapter.getItem(actualPosition);
        if (null == item) {
            return true;
        }

        showItemMenu(item.getId(), item.getUrl(), view, this.getResources()
                .getString(R.string.bookmarks_del_link),
                this.getResources().getString(R.string.bookmarks_edit_link));
        return true;
    }

    @Override
    public void onLoaderReset(Loader<List<BookmarkEntity>> loader) {
        // Clears the adapter's rows when the loader is reset.
        adapter.setItems(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume does nothing before the view exists.
        if (rootView == null) {
            return;
        }
        BusProvider.getInstance().post(new BookmarksPageEvent(2, Boolean.FALSE));
        boolean isLoggedIn = SessionManager.getInstance().isLoggedIn();
        // Signed-in users get the syncing placeholder as the empty view until a failed sync or an
        // empty-view-less load puts back the normal one; signed-out users have the placeholder
        // hidden.
        if (isLoggedIn) {
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
            if (listView != null) {
                listView.setEmptyView(rootView.findViewById(R.id.syncing_layout));
            }
        } else {
            rootView.findViewById(R.id.syncing_layout).setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When the view is recreated after an earlier load, the activity's bookmark header is
        // restored before the list is rebuilt.
        if (loadedOnce) {
            activity.bookmarkInitView(isSingleFolderList(), title);
        }
        // The header is added before initListAdapter attaches the adapter.
        initFolderHeader();
        initListAdapter();

        loaderManager = getLoaderManager();
        preferences = PreferenceManager
                .getDefaultSharedPreferences(activity);
        // Only a visible page loads here; a hidden page waits for setUserVisibleHint.
        if (getUserVisibleHint()) {
            loaderManager.initLoader(110, null, this).forceLoad();
        }
        try {
            // A registration failure is reported as an event instead of crashing;
            // notifyForDescendants is false, so only changes reported on the table URI itself
            // trigger reloads.
            getContext().getContentResolver().registerContentObserver(ProviderContract.BookmarksTable.CONTENT_URI.buildUpon().build(),
                    false, syncObserver);
        } catch (Exception e) {
            EventReporter.recordEventPair("register_provider_error", e.getMessage());
        }
        BusProvider.getInstance().post(new BookmarksPageEvent(2, false));
        // for night mode
        if (nightMode) {
            rootView.findViewById(R.id.file_framelayout).setBackgroundColor(ResourceUtils.getColor(R.color.B031));
            listView.setDivider(ResourceUtils.getDrawable(R.drawable.divider_line_shape_night));
        }
    }

    @Override
    public void registerForContextMenu(View view) {
        super.registerForContextMenu(view);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Any visibility change loads until the first load has finished, but only after
        // onViewCreated has set loaderManager.
        if (!loadedOnce) {
            if (loaderManager != null) {
                loaderManager.initLoader(110, null, this).forceLoad();
            }
        }
    }

}
