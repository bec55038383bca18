/*
 * Hosts a two-page pager with bookmarks at index 0 and history at index 1, plus an optional
 * news-folder fragment that temporarily replaces the pager. The bookmark and history fragments
 * call back into the public bookmarkXxx/historyXxx methods, which rewrite a shared bottom bar made
 * of a left button, a delete button, a manage button, a sync-progress row and a sync-time row.
 * onClick then reads the current text of those buttons to decide which fragment action to run. A
 * Handler-driven runnable animates the sync progress bar, and an event-bus subscription switches
 * to the folder view or toggles the title split line. Views and prefs must exist before any
 * callback runs, so onCreate sets them up before starting the initial bookmark sync.
 */
package com.aldenex.browser.bookmark;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.app.core.EventReporter;
import com.app.core.BookmarkDao;
import com.app.core.BookmarkEntity;
import com.app.core.BookmarksPageFragment;
import com.app.core.NetworkUtils;
import com.app.core.HistoryBookmarkPagerAdapter;
import com.app.core.NewsCollectFragment;
import com.app.core.ResourceUtils;
import com.app.core.SessionManager;
import com.app.core.StatusBarUtils;
import com.app.core.SyncManager;
import com.squareup.otto.Subscribe;
import com.aldenex.browser.history.HistoryPageFragment;
import com.aldenex.setting.SlidingActivity;
import com.aldenex.utils.BusProvider;
import com.aldenex.utils.eventmodel.BookmarksPageEvent;
import com.aldenex.view.TitleBarLayout;
import com.aldenex.widget.CustomToast;
import com.aldenex.widget.LockableViewPager;
import com.aldenex.widget.PagerSlidingTabStrip;
import com.drasavik.instagram.video.downloader.R;
import com.drasavik.lib_base.BaseApp;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;

/**
 * 收藏夹
 *
 */
public class HistoryAndFavoriteActivity extends SlidingActivity implements View.OnClickListener{

    /**
     * URLs of all saved bookmarks, loaded from BookmarkDao in onCreate and kept in step by
     * refreshBookmarkForHis, syncBookmarkField and refreshUrl; getBookMarksArray hands out this
     * same instance rather than a copy.
     */
    private final HashSet<String> bookmarkUrls = new HashSet<>();

    private TextView leftButton, deleteButton, manageButton,showTimeText;
    private LinearLayout syncLayout,showTimeLayout;
    private ProgressBar syncProgressBar;
    private TitleBarLayout titleBar;
    private FrameLayout folderContainer;

    public static final int ITEM_BOOKMRAKS = 0;

    private BookmarksPageFragment bookmarkPage;
    private NewsCollectFragment folderFragment;
    private HistoryPageFragment historyPage;
    private HistoryBookmarkPagerAdapter pagerAdapter;

    private LockableViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;

    private Toast toast;
    public String mTitleName;

    public static final String SYNC_DATA = "";
    /**
     * Sync progress in percent, raised by 5 per runnable tick and reset to 0 whenever a sync
     * starts, ends or the bookmark view is re-initialised.
     */
    private int progress = 0;
    private ProgressHandler progressHandler;
    private SharedPreferences prefs;

    /**
     * These labels are read once from the application context when the class loads. onClick
     * compares them with the buttons' current text, so the text a button shows is what selects its
     * action.
     */
    public static final String HISTORY_MANAGE_TEXT = BaseApp.ctx().getString(R.string.management);
    public static final String HISTORY_CLEAR_TEXT = BaseApp.ctx().getString(R.string.bottom_title_clear);
    public static final String SELECT_ALL = BaseApp.ctx().getString(R.string.select_all);
    public static final String UNSELECT_ALL = BaseApp.ctx().getString(R.string.download_cancel_select_all);
    public static final String DELETE = BaseApp.ctx().getString(R.string.delete);

    public static final int SYNC_TYPE_AUTO = 1;
    public static final int SYNC_TYPE_USER = 2;

    /**
     * 书签局部刷新
     * @param isSelectAll
     */
    private void refreshBookmarkButtons(boolean isSelectAll) {
        titleBar.setEnabled(true);

        manageButton.setVisibility(View.VISIBLE);
        manageButton.setEnabled(!isSelectAll);
        manageButton.setText(HISTORY_MANAGE_TEXT);

        syncLayout.setVisibility(View.INVISIBLE);
        deleteButton.setVisibility(View.INVISIBLE);

        // The sync-time row appears only when a stored sync time exists, the user is logged in and
        // the news folder is not covering the pager.
        String refrenceTime = prefs.getString("bookmarksynctime", SYNC_DATA);
        if (!TextUtils.isEmpty(refrenceTime) && SessionManager.getInstance().isLoggedIn() && !isFolderFragmentVisible()) {
            showTimeLayout.setVisibility(View.VISIBLE);
            showTimeText.setText(refrenceTime);
        } else {
            showTimeLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void refreshHistoryButtons(boolean isSelectAll) {
        // Runs the history layout only when the history page is showing, or when the pager is not
        // yet built; on the bookmark page it just makes the left button visible again.
        if(viewPager==null||viewPager.getCurrentItem()!=0){
            leftButton.setVisibility(View.GONE);

            manageButton.setVisibility(View.VISIBLE);
            manageButton.setEnabled(!isSelectAll);
            manageButton.setText(HISTORY_CLEAR_TEXT);

            deleteButton.setVisibility(View.INVISIBLE);

            syncLayout.setVisibility(View.INVISIBLE);
            showTimeLayout.setVisibility(View.INVISIBLE);
        }else if ("".contentEquals(leftButton.getText())) {
            leftButton.setVisibility(View.VISIBLE);
        }
    }

    private boolean isActivityAlive() {
        return !isDestroyed() && !isFinishing();
    }

    public void bookmarkDelete(boolean isSelectAll){
        refreshBookmarkButtons(isSelectAll);
    }


    public void historyDelete(boolean isSelectAll) {
        refreshHistoryButtons(isSelectAll);
    }

    /**
     * Applies the bar layout used when every item is selected: the left button offers "unselect
     * all" and the delete button shows the label passed in by the fragment.
     */
    private void showAllSelectedState(final String clearSelected) {
        leftButton.setEnabled(true);
        leftButton.setText(R.string.unselect_all);
        leftButton.setVisibility(View.VISIBLE);

        syncLayout.setVisibility(View.INVISIBLE);
        deleteButton.setText(clearSelected);
        deleteButton.setEnabled(true);
        deleteButton.setVisibility(View.VISIBLE);

        showTimeLayout.setVisibility(View.INVISIBLE);
    }

    public void bookmarkSelectAll(final String clearSelected){
        showAllSelectedState(clearSelected);
    }

    public void bookmarkItemSelectAll(final String clearSelected){
        showAllSelectedState(clearSelected);
    }

    public void bookmarkUnSelectAll(){
        showUnselectedBookmarkState();
    }

    public void historySelectAll(final String clearSelected){
        showAllSelectedState(clearSelected);
    }

    public void historyItemSelectAll(final String clearSelected){
        showAllSelectedState(clearSelected);
    }

    /**
     * Applies the bar layout for "nothing selected yet": delete is shown but disabled, and the
     * left button offers select-all. The history page uses it too.
     */
    private void showUnselectedBookmarkState() {
        leftButton.setEnabled(true);
        leftButton.setText(R.string.download_select_all);
        leftButton.setVisibility(View.VISIBLE);

        syncLayout.setVisibility(View.INVISIBLE);
        deleteButton.setText(R.string.bah_delete);
        deleteButton.setEnabled(false);
        deleteButton.setVisibility(View.VISIBLE);

        showTimeLayout.setVisibility(View.INVISIBLE);
    }

    public void historyUnSelectAll(){
        showUnselectedBookmarkState();
    }

    /**
     * Applies the bar layout for a partial selection; the size text becomes the delete label, so
     * it no longer matches DELETE and onClick opens the delete dialog rather than the "choose
     * items" toast.
     */
    private void showPartSelectedState(final String size) {
        leftButton.setEnabled(true);
        leftButton.setText(R.string.download_select_all);
        leftButton.setVisibility(View.VISIBLE);
        syncLayout.setVisibility(View.INVISIBLE);
        deleteButton.setText(size);
        deleteButton.setEnabled(true);
        deleteButton.setVisibility(View.VISIBLE);
        showTimeLayout.setVisibility(View.INVISIBLE);
    }

    public void bookmarkItemSelectPart(final String size){
        showPartSelectedState(size);
    }

    public void historyItemSelectPart(final String size){
        showPartSelectedState(size);
    }

    /**
     * Applies the edit-mode entry layout: the manage button turns into "finish" and the title bar
     * is disabled, so a title tap cannot leave the screen while editing.
     */
    private void showNoneSelectedState() {
        manageButton.setText(R.string.finish);
        leftButton.setEnabled(true);
        leftButton.setText(R.string.select_all);
        leftButton.setVisibility(View.VISIBLE);

        syncLayout.setVisibility(View.INVISIBLE);
        deleteButton.setText(R.string.delete);
        deleteButton.setEnabled(false);
        deleteButton.setVisibility(View.VISIBLE);

        showTimeLayout.setVisibility(View.INVISIBLE);
        titleBar.setEnabled(false);
    }

    public void bookmarkItemSelectNone(){
        showNoneSelectedState();
    }

    public void historyItemSelectNone(){
        showNoneSelectedState();
    }

    public void bookmarkManager(){
        showNoneSelectedState();
    }

    public void historyManager(){
        showNoneSelectedState();
    }

    public void bookmarkComplete(boolean isSelectAll) {
        refreshBookmarkButtons(isSelectAll);
        titleBar.setEnabled(true);
    }

    public void historyComplete(boolean isSelectAll) {
        refreshHistoryButtons(isSelectAll);
    }

    /**
     * Any progress animation still running is stopped and reset before the bar is redrawn, so a
     * stale tick cannot move the progress bar after the view has been rebuilt.
     */
    public void bookmarkInitView(boolean isSelectAll, String title){
        progress = 0;
        progressHandler.removeCallbacks(progressRunnable);
        refreshBookmarkButtons(isSelectAll);

        mTitleName = title;
        titleBar.setTitle(title);
    }

    public void historyInitView(boolean isSelectAll){
        refreshHistoryButtons(isSelectAll);
    }

    /**
     * Attached to the left and delete buttons. While a finger is down on either one, the manage
     * button is disabled, so it cannot be tapped at the same moment. It is re-enabled on UP or
     * CANCEL only if this listener was the one that disabled it.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        // Remembers whether the current touch disabled the manage button, so that a button which
        // was already disabled stays disabled after the finger lifts.
        private boolean clickManaState = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if(event.getAction() == MotionEvent.ACTION_DOWN){
                if(manageButton.isEnabled()){
                    manageButton.setEnabled(false);
                    clickManaState = true;
                }else{
                    clickManaState = false;
                }
            }

            if((event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP)&&clickManaState){
                manageButton.setEnabled(true);
            }

            // Returning false leaves the event unconsumed, so the button's click listener still
            // fires.
            return false;
        }
    };

    /**
     * 初始化view
     */
    private void initViews() {
        folderContainer = findViewById(R.id.folder_fragment_container);

        initViewPager();

        bindViews();

        // The handler holds the activity through a WeakReference, so messages still queued after
        // the activity is gone do nothing.
        progressHandler = new ProgressHandler(this);
    }

    private void initViewPager() {
        viewPager = findViewById(R.id.pager);
        tabStrip = findViewById(R.id.pager_sliding_tab);

        // The adapter receives both fragment instances directly; restorePager later reuses these
        // same instances.
        bookmarkPage = BookmarksPageFragment.newInstance(getString(R.string.bah_title));
        mTitleName = getString(R.string.bah_title);
        historyPage = new HistoryPageFragment();

        pagerAdapter = new HistoryBookmarkPagerAdapter(getSupportFragmentManager(), bookmarkPage, historyPage);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.F05));
        tabStrip.setSelectedTab(0, true);
        tabStrip.setNightModel(mIsModeNight);
        // Returning to the bookmark tab re-initialises its view, which calls back into
        // bookmarkInitView and rebuilds the bottom bar.
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0 && bookmarkPage != null) {
                    bookmarkPage.initBookmarkView();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }

    /**
     * Precondition: folderFragment is non-null, since the only callers (the title click and
     * onBackPressed) run this while the folder is visible. executePendingTransactions finishes the
     * removal synchronously, so the pager's adapter is attached again only after the folder
     * fragment is gone.
     */
    private void restorePager() {
        getSupportFragmentManager().beginTransaction().remove(folderFragment).commit();
        getSupportFragmentManager().executePendingTransactions();

        folderContainer.setVisibility(View.GONE);

        tabStrip.setVisibility(View.VISIBLE);

        // Resets both the stored title and the displayed title to the bookmarks title in one
        // assignment.
        titleBar.setTitle(mTitleName = getString(R.string.bah_title));

        if (viewPager != null) {
            // Re-sets the adapter because onBookmarksPageEvent cleared it when the folder opened,
            // which puts the bookmark page back into the pager.
            if (pagerAdapter == null && bookmarkPage != null && historyPage != null) {
                pagerAdapter = new HistoryBookmarkPagerAdapter(getSupportFragmentManager(), bookmarkPage, historyPage);
            }
            if (pagerAdapter != null) {
                viewPager.setAdapter(pagerAdapter);
            }
        }
        if (bookmarkPage != null) {
            bookmarkPage.initBookmarkView();
            // Leaves selection mode so the bookmark list does not come back still in edit state.
            bookmarkPage.setSelectMode(false);
        }
    }

    private boolean isFolderFragmentVisible() {
        return folderFragment != null && folderFragment.isVisible();
    }

    /**
     * 绑定view
     */
    private void bindViews(){
        leftButton = findViewById(R.id.activity_hf_left);
        deleteButton = findViewById(R.id.activity_hf_delete);
        manageButton = findViewById(R.id.activity_hf_manage);
        showTimeText = findViewById(R.id.activity_hf_showtime_tv);
        syncLayout = findViewById(R.id.activity_hf_sync_layout);
        syncProgressBar = findViewById(R.id.activity_hf_sync_progressbar);
        showTimeLayout = findViewById(R.id.activity_hf_showtime_layout);

        leftButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        leftButton.setOnTouchListener(touchListener);
        deleteButton.setOnTouchListener(touchListener);
        manageButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The current pager index decides whether a button acts on the bookmark side (0, or the
        // folder when it is visible) or on the history page.
        int curItem = viewPager.getCurrentItem();
        switch (v.getId()) {
            case R.id.activity_hf_left:
                if (curItem == 0) {
                    if ("".contentEquals(leftButton.getText())) {
                        if (!isFolderFragmentVisible()) {
                            bookmarkPage.setSyncErrorCode(SYNC_TYPE_USER);
                            bookmarkPage.startSyncBookmark();
                        }
                    } else if (SELECT_ALL.contentEquals(leftButton.getText())) {
                        if (isFolderFragmentVisible()) {
                            folderFragment.selectAll();
                        } else {
                            bookmarkPage.selectAllItems();
                        }
                    } else if (UNSELECT_ALL.contentEquals(leftButton.getText())) {
                        if (isFolderFragmentVisible()) {
                            folderFragment.unselectAll();
                        } else {
                            bookmarkPage.clearSelection();
                        }
                    }
                } else {
                    // On the history page, any left-button text other than UNSELECT_ALL is treated
                    // as select-all.
                    if (!UNSELECT_ALL.contentEquals(leftButton.getText())) {
                        historyPage.selectAllItems();
                    } else if (UNSELECT_ALL.contentEquals(leftButton.getText())) {
                        historyPage.unselectAllItems();
                    }
                }
                break;
            case R.id.activity_hf_delete:
                if (curItem == 0) {
                    // A delete label equal to DELETE means nothing is selected, so a toast asks
                    // the user to choose items instead of opening a dialog.
                    if(DELETE.contentEquals(deleteButton.getText())){
                        CustomToast.makeResToast(R.string.bah_choose_del_item,Toast.LENGTH_SHORT).show();
                    }else {
                        if (isFolderFragmentVisible()) {
                            folderFragment.showDeleteDialog();
                        } else {
                            bookmarkPage.showDeleteConfirm(this);
                        }
                    }
                } else {
                    if (DELETE.contentEquals(deleteButton.getText())) {
                        CustomToast.makeResToast(R.string.bah_choose_del_item, Toast.LENGTH_SHORT).show();
                    } else {
                        historyPage.showClearAllDialog();
                    }
                }
                break;
            case R.id.activity_hf_manage:
                if (curItem == 0) {
                    // Text equal to the management label enters edit mode; any other text, such as
                    // "finish", ends editing through completeEdit or handleBack.
                    if (TextUtils.equals(manageButton.getText(), HISTORY_MANAGE_TEXT)) {
                        // 收藏夹管理统计
                        EventReporter.trackEvent("fav_manager");
                        if (isFolderFragmentVisible()) {
                            folderFragment.enterEditMode();
                        } else {
                            bookmarkPage.enterEditMode();
                        }
                    } else {
                        if (isFolderFragmentVisible()) {
                            folderFragment.completeEdit();
                        } else {
                            bookmarkPage.handleBack();
                        }
                    }
                } else {
                    if (TextUtils.equals(manageButton.getText(), HISTORY_CLEAR_TEXT)) {
                        historyPage.showClearAllDialog();
                    }
                }
                // Runs for every manage-button click, whichever branch was taken.
                debounceManageButton();
                break;
        }
    }

    /**
     * Disables the manage button for 300 ms to absorb repeated taps. It only starts when the
     * button is currently enabled, so calls made during the delay do not stack more timers. The
     * delayed re-enable is skipped if the activity has been destroyed or is finishing.
     */
    private void debounceManageButton() {
        if (manageButton.isEnabled()) {
            manageButton.setEnabled(false);
            new android.os.Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isActivityAlive()) {
                        return;
                    }
                    if (manageButton != null) {
                        manageButton.setEnabled(true);
                    }
                }
            }, 300);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTitleName = getString(R.string.bah_title);
        // prefs must be assigned before initViews, because the fragments' callbacks reach
        // refreshBookmarkButtons, which reads it.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        setContentView(R.layout.activity_historyfavorite);
        // Registered here and unregistered in onDestroy, so the events handled by
        // onBookmarksPageEvent arrive only during that window.
        BusProvider.getInstance().register(this);
        titleBar = findViewById(R.id.titlebar);
        titleBar.setTitleClickListener(new TitleBarLayout.TitleClickListener() {
            @Override
            public void onTitleClick() {
                // While the news folder is open, tapping the title returns to the pager; otherwise
                // it closes the activity.
                if (isFolderFragmentVisible()) {
                    restorePager();
                } else {
                    finish();
                }
            }
        });
        titleBar.setTitle(mTitleName);
        titleBar.setSplitLineShow(false);

        // The URL set is filled from storage before the pages are created, so the history page can
        // mark bookmarked entries from its first render.
        bookmarkUrls.clear();
        bookmarkUrls.addAll(BookmarkDao.getUrlSet(this));

        if (getWindow() != null) {
            StatusBarUtils.setViewHeightById(getWindow().getDecorView(),
                    R.id.immersion_bar_stub_transparent);
        }
        updateStatusBarFontColor();

        // Views must exist before applyNightMode looks them up and before startBookmarkSync checks
        // bookmarkPage.
        initViews();
        applyNightMode(mIsModeNight);
        createMask();

        startBookmarkSync();
    }

    /**
     * Night mode swaps the root background between colours B011 and B010 and marks the shadow and
     * bottom views as selected, presumably so their selectors can draw a night look.
     */
    private void applyNightMode(boolean nightMode) {
        titleBar.setNightMode(nightMode);
        findViewById(R.id.history_favorite_rootview).setBackgroundColor(ResourceUtils.getColor(nightMode ? R.color.B011 : R.color.B010));
        findViewById(R.id.tab_top_shadow).setSelected(nightMode);
        findViewById(R.id.tab_bottom_shadow).setSelected(nightMode);
        findViewById(R.id.download_bottom).setSelected(nightMode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    /**
     * The start event is logged before any check, so it is counted even when the sync is skipped.
     * The sync runs only when the network is available, the bookmark page exists and the user is
     * logged in.
     */
    private void startBookmarkSync() {
        EventReporter.trackEvent("history_start_synchronize_bookmark");
        if (!NetworkUtils.isEnabled(false)) {
            return;
        }
        if (bookmarkPage == null) {
            return;
        }
        if (!SessionManager.getInstance().isLoggedIn()) {
            return;
        }
        EventReporter.trackEvent("logined_sync");
        bookmarkPage.setSyncErrorCode(SYNC_TYPE_AUTO);
        bookmarkPage.requestSyncWithTimeout(this, false);
    }

    /* 书签同步的进度条 */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            progress+=5;
            if(progressHandler != null) {
                progressHandler.sendEmptyMessage(11);
            }
        }
    };

    private static class ProgressHandler extends Handler {
        WeakReference<HistoryAndFavoriteActivity> activityRef;

        public ProgressHandler(HistoryAndFavoriteActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HistoryAndFavoriteActivity activity = activityRef.get();
            // Drops messages once the activity is gone or finishing, so views are never touched
            // after teardown.
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
            switch (msg.what) {
                case 11:
                    if (activity.syncProgressBar != null) {
                        activity.syncProgressBar.setProgress(activity.progress);
                    }
                    if (activity.progressRunnable != null) {
                        // Below 95 the next tick is scheduled; at 95 or more any pending tick is
                        // removed, so the bar stays at 95 until message 12 resets it.
                        if (activity.progress < 95) {
                            postDelayed(activity.progressRunnable, 50);
                        } else {
                            removeCallbacks(activity.progressRunnable);
                        }
                    }
                    break;
                // Message 12 ends a sync: it cancels pending ticks, zeroes the bar, hides the sync
                // row and shows the left button again.
                case 12:
                    if (activity.progressRunnable != null) {
                        removeCallbacks(activity.progressRunnable);
                    }
                    activity.progress = 0;
                    if (activity.syncProgressBar != null) {
                        activity.syncProgressBar.setProgress(activity.progress);
                    }
                    if (activity.syncLayout != null) {
                        activity.syncLayout.setVisibility(View.INVISIBLE);
                    }
                    if (activity.leftButton != null) {
                        activity.leftButton.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private SyncManager.SyncListener syncCallback = new SyncManager.SyncListener() {
        @Override
        public void onSyncFinished(boolean success) {
            if (progressHandler != null) {
                progressHandler.sendEmptyMessage(12);
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Back is handled in priority order: the folder fragment consumes it first; otherwise an
        // open folder is closed; then the visible page gets a chance to leave edit or select mode;
        // then the fragment back stack is popped, and only when nothing was popped does the
        // activity finish.
        if (folderFragment != null && isFolderFragmentVisible()) {
            if (folderFragment.handleBack()) {
                return;
            }
        }
        if (isFolderFragmentVisible()) {
            restorePager();
        } else {
            if (viewPager != null && viewPager.getCurrentItem() == 0 && bookmarkPage != null && bookmarkPage.handleBack()) {
                return;
            }
            if (viewPager != null && viewPager.getCurrentItem() == 1 && historyPage != null && historyPage.exitSelectModeIfActive()) {
                return;
            }
            if (getSupportFragmentManager() != null && !getSupportFragmentManager().popBackStackImmediate()) {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onResume() {
        // On the history page the left button is hidden when its text matches "", keeping it from
        // showing when the screen resumes.
        if (viewPager != null && viewPager.getCurrentItem() == 1) {
            if ("".contentEquals(leftButton.getText())) {
                leftButton.setVisibility(View.INVISIBLE);
            }
        }
        super.onResume();
    }

    /**
     * A single Toast is reused and given a freshly inflated view on each call, so a new message
     * replaces the content of the previous one instead of queuing another toast.
     */
    public void showToast(String text) {
        String service = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater inflater = (LayoutInflater) getSystemService(service);
        if(inflater == null) return;

        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.custom_toast, null);
        TextView tv = view.findViewById(R.id.textView);
        tv.setText(text);

        if (toast == null) {
            toast = new Toast(HistoryAndFavoriteActivity.this);
            toast.setView(view);
        } else {
            toast.setView(view);
        }
        toast.show();
    }

    /**
     * 用书签列表刷新历史记录使用的书签url
     *
     */
    public void refreshBookmarkForHis(List<BookmarkEntity> bookmarkEntities) {
        // Rebuilds the URL set from the given entities and asks the history page to refresh its
        // selection. Nothing happens if the list or the history page is null.
        if (bookmarkEntities != null && bookmarkUrls != null && historyPage != null) {
            bookmarkUrls.clear();
            for (int j = 0, closej = bookmarkEntities.size(); j < closej; j++) {
                bookmarkUrls.add(bookmarkEntities.get(j).getUrl());
            }
            historyPage.restoreSelection();
        }
    }

    public boolean isHistoryShow() {
        // ITEM_BOOKMRAKS + 1 is index 1, the history page.
        if (viewPager != null && viewPager.getCurrentItem() == ITEM_BOOKMRAKS + 1) {
            return true;
        }
        return false;
    }

    /**
     * While selecting, the pager is locked and the title bar disabled, so the user cannot swipe to
     * the other page or leave mid-selection; the title changes only when a non-null value is
     * passed.
     */
    public void setMyTitle(Object title, boolean isSelect) {
        if (title != null) titleBar.setTitle(title.toString());
        titleBar.setEnabled(!isSelect);
        viewPager.setLocked(isSelect);
    }

    /**
     * Shows the sync row and starts the progress animation from 0. Any pending tick is removed
     * first, so only one tick chain is ever posted.
     */
    public void bookmarkSyncing(){
        syncLayout.setVisibility(View.VISIBLE);
        leftButton.setVisibility(View.INVISIBLE);

        progress = 0;
        progressHandler.removeCallbacks(progressRunnable);
        progressHandler.post(progressRunnable);

        deleteButton.setVisibility(View.INVISIBLE);
        showTimeLayout.setVisibility(View.INVISIBLE);

        debounceManageButton();
    }

    /**
     * Removes the given URLs from the bookmark set (null or empty input leaves it unchanged), then
     * refreshes the history selection. historyPage must already exist, as it is dereferenced
     * without a check.
     */
    public void syncBookmarkField(HashSet<String> needSyncTags){

        if(needSyncTags != null && !needSyncTags.isEmpty()) {
            bookmarkUrls.removeAll(needSyncTags);
        }

        historyPage.restoreSelection();
    }

    public void refreshUrl(String old_url, String new_url){

        // A URL is swapped only if it is already present. For example, {a} with (a, b) becomes
        // {b}, while (c, d) leaves the set as it was.
        if(bookmarkUrls.contains(old_url)){
            bookmarkUrls.remove(old_url);
            bookmarkUrls.add(new_url);
        }

    }

    public HashSet<String> getBookMarksArray() {
        return bookmarkUrls;
    }

    public int getCurrentItem(){
        return viewPager.getCurrentItem();
    }

    /**
     * Re-applies the history page's bar state: hides the left button when its text matches "",
     * re-runs the selection callback if select mode is on, and hides the sync-time row.
     */
    public void reCheck(){
        if(viewPager!=null&&viewPager.getCurrentItem()==1) {
            if ("".contentEquals(leftButton.getText())) {
                leftButton.setVisibility(View.INVISIBLE);
            }
            if (historyPage != null && historyPage.isSelectMode()) {
                historyPage.onItemSelectChanged(null, true);
            }
            showTimeLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Subscribe
    public void onBookmarksPageEvent(BookmarksPageEvent event) {
        // Event type 1 swaps the pager for the news folder, and type 2 shows or hides the title
        // split line; other types are ignored.
        if (event == null) return;

        switch (event.eventType) {
            case 1:
                // 显示新闻收藏夹
                folderContainer.setVisibility(View.VISIBLE);

                tabStrip.setVisibility(View.GONE);

                folderFragment = NewsCollectFragment.newInstance(getString(R.string.news_collect_title));
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(R.id.folder_fragment_container, folderFragment);
                // The bookmark fragment is removed and the adapter cleared, so the folder fragment
                // is the only content shown until restorePager puts the pager back.
                ft.remove(bookmarkPage);
                ft.commit();
                mTitleName = getString(R.string.news_collect_title);
                if (viewPager != null) {
                    viewPager.setAdapter(null);
                }
                break;
            case 2:
                // 刷新标题栏分割线
                Object param = event.eventParam;
                // A non-Boolean parameter leaves the split line unchanged.
                if (param instanceof Boolean) {
                    if ((boolean)param) {
                        titleBar.setSplitLineShow(true);
                    } else {
                        titleBar.setSplitLineShow(false);
                    }
                }
                break;
            default:
                break;
        }
    }

}
