/*
 * Shows the user's saved news bookmarks in a drag-sortable list and lets them open, edit, select
 * and delete entries. onViewCreated attaches an adapter, starts a loader that queries the
 * bookmarks provider, and registers a content observer that forces the loader to reload whenever
 * the bookmarks table changes. Each load result goes to onLoadFinished, which rebuilds the adapter
 * only when the rows differ, shows or hides the empty view and refreshes the host activity's
 * toolbar. Edit mode is tracked both in isEditMode and in the adapter, and the adapter also holds
 * the selection. The host activity is told about every selection and mode change through its
 * bookmark* callbacks.
 */
package com.app.core;

import android.app.Dialog;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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
import com.aldenex.browser.bookmark.HistoryAndFavoriteActivity;
import com.aldenex.compats.CompatBrowser;
import com.aldenex.utils.BusProvider;
import com.aldenex.utils.eventmodel.BookmarksPageEvent;
import com.aldenex.webframe.UrlUtils;
import com.aldenex.widget.CustomDialog;
import com.drasavik.instagram.video.downloader.R;

import java.util.HashSet;
import java.util.List;

public class NewsCollectFragment extends BaseFragment2 implements
        AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener,
        LoaderManager.LoaderCallbacks<List<BookmarkEntity>> {

    /**
     * Loader id used by every loader call here; the content observer below uses the literal 110,
     * so the two must change together.
     */
    private static final int LOADER_ID_0 = 110;
    private String title;
    private HistoryAndFavoriteActivity activity;
    private DragSortListView listView;
    private BookmarkAdapter adapter;
    /**
     * Created in onCreate, filled with a copy of the selected ids when a delete is confirmed, and
     * cleared and set to null in onDestroy.
     */
    private HashSet<String> selectedIds;
    /**
     * Kept beside the adapter's own flag so that a reload which swaps in a new adapter during
     * editing can put that adapter back into edit mode.
     */
    private boolean isEditMode = false;
    /**
     * Set only at the end of onLoadFinished; while it is false, setUserVisibleHint keeps
     * restarting the loader, and once it is true onViewCreated can set up the toolbar right away.
     */
    private boolean dataLoaded = false;
    private View rootView;
    private View emptyView;
    private TextView emptyText;
    /**
     * Adapter index of the last long-pressed row, with header rows already subtracted; it is -1
     * until the first long press, and the item menu's edit action ignores taps while it is -1.
     */
    private int selectedPosition = -1;
    private LoaderManager loaderManager;
    /**
     * Screen size and dialog dimensions are cached once in onCreate and used only to place the
     * long-press menu.
     */
    private int screenWidth, screenHeight;
    private int dialogHeight, dialogPaddingRight, dialogPaddingTop, dialogWidth, bottomHeight;

    /**
     * The Handler is bound to the looper of the thread that builds the fragment. A change only
     * forces a reload of a loader that already exists, so changes that arrive before onViewCreated
     * or after destroyLoader are ignored.
     */
    private ContentObserver contentObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            if (loaderManager != null &&
                    loaderManager.getLoader(110) != null)
                loaderManager.getLoader(110).forceLoad();
        }
    };

    /**
     * The shown text is always the news-collect string; only the edit flag changes. The call is
     * skipped until both the adapter and the activity exist.
     */
    private void updateTitle(boolean isEditMode) {
        if (adapter == null || activity == null) {
            return;
        }
        String titletext = activity.getString(R.string.news_collect_title);
        activity.setMyTitle(titletext, isEditMode);
    }

    /**
     * Compares id, title and url position by position. A null or empty list on either side counts
     * as different, so an empty result always rebuilds the adapter. For example, two 3-item lists
     * that match except for the second item's title return false.
     */
    private boolean isSameList(List<BookmarkEntity> list1, List<BookmarkEntity> list2) {
        if (list1 == null || list1.isEmpty() || list2 == null || list2.isEmpty()) {
            return false;
        }
        if (list1.size() != list2.size()) {
            return false;
        }
        int count = list1.size();
        for (int i = 0; i < count; i++) {
            if (!TextUtils.equals(list1.get(i).getId(), list2.get(i).getId())) {
                return false;
            }
            if (!TextUtils.equals(list1.get(i).getTitle(), list2.get(i).getTitle())) {
                return false;
            }
            if (!TextUtils.equals(list1.get(i).getUrl(), list2.get(i).getUrl())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Creates the initial, still empty adapter so that onLoadFinished has a list to compare
     * against. The click listeners are set on the list view, so they stay in place when
     * onLoadFinished swaps adapters.
     */
    private void setupAdapter() {
        if (listView == null) {
            return;
        }
        adapter = new BookmarkAdapter(activity, listView, nightMode);
        adapter.setFolderId("news_collect");
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    /**
     * Closes the host activity only when UrlUtils accepts the url; the title argument does not
     * affect the outcome.
     */
    private void finishIfNewsPage(String url, String title) {
        if (UrlUtils.isUrl(url) && activity != null) {
            activity.finish();
        }
    }

    /**
     * onCreate reads the "title" argument without a null check on the bundle, so instances need to
     * come from here.
     */
    public static NewsCollectFragment newInstance(String title) {
        NewsCollectFragment instance = new NewsCollectFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        instance.setArguments(args);
        return instance;
    }

    /**
     * Shows a small delete/edit popup next to the pressed row. Both actions read selectedPosition,
     * which onItemLongClick sets before it calls this method.
     */
    private void showItemMenu(final String id, final String url, View anchorView,
                              String delStr, String editStr) {
        if (anchorView == null) {
            return;
        }

        final Dialog dialog = new Dialog(activity, R.style.bookmarkDialog);
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        final int height = anchorView.getHeight();
        LinearLayout view = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.bookmark_choose_dialog,
                null);
        TextView textView1 = (TextView) view.findViewById(R.id.bookmark_choose_del);
        TextView textView2 = (TextView) view.findViewById(R.id.bookmark_choose_ed);
        textView1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Adds the pressed item to the adapter's selection so that the url and id sets
                // passed on below include it before the asynchronous removal starts.
                adapter.addUrl(id, url);
                HashSet<String> urls = adapter.getUrls();
                activity.syncBookmarkField(urls);
                HashSet<String> ids = adapter.getTitles();
                BookmarkSyncManager.removeBookmarksAsync(activity, ids, "news_collect");
                adapter.setEditMode(false);
                if (listView != null) {
                    listView.setDragEnabled(false);
                }
                activity.bookmarkDelete(isSingleFolder());

                // Removes the row locally so the list updates at once; the provider change later
                // triggers the observer and a full reload.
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
        textView2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Copies the entity's fields into a BookmarkEntry so the adapter's edit dialog
                // works on a separate object.
                BookmarkEntry tmp = new BookmarkEntry();
                if (selectedPosition == -1) {
                    return;
                }
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                BookmarkEntity entity = adapter.getItem(selectedPosition);
                if (entity != null) {
                    tmp.id = entity.getId();
                    tmp.url = entity.getUrl();
                    tmp.title = entity.getTitle();
                    tmp.folder = entity.isFolder();
                    tmp.parent = entity.getParent();
                    tmp.sourceId = entity.getSourceId();
                    tmp.category = entity.category;
                    adapter.showEditDialog(activity, tmp);
                }
            }
        });

        textView1.setText(delStr);
        textView2.setText(editStr);
        Window win = dialog.getWindow();
        if (win != null) {
            WindowManager.LayoutParams wlp = win.getAttributes();
            wlp.gravity = Gravity.TOP;
            // Centres the dialog horizontally, shifted left by the right padding; for example,
            // width 1080, dialog 400 and padding 20 give 540 - 200 - 20 = 320.
            wlp.x = screenWidth / 2 - dialogWidth / 2 - dialogPaddingRight;
            // Show the menu below the item if it fits on screen, otherwise above it
            if ((bottomHeight + dialogHeight * 2 + height / 2 + dialogPaddingTop) <= (screenHeight - location[1])) {
                // Example: with screen height 1920, row top 1500 (420 px left), bottom bar 100,
                // dialog height 120, row height 80 and top padding 20, the check is 100 + 240 + 40
                // + 20 = 400 ≤ 420, so y = 1520 and the menu opens below the row.
                wlp.y = location[1] + dialogPaddingTop;
            } else {
                wlp.y = location[1] - dialogHeight * 2 - dialogPaddingTop;
            }
        }
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Leaves edit mode, turns off dragging and clears the selection, then tells the activity. The
     * activity is used without a null check, so this should only be called while the fragment is
     * attached.
     */
    public void completeEdit() {
        isEditMode = false;
        if (adapter != null) {
            adapter.setEditMode(false);
            if (listView != null) {
                listView.setDragEnabled(false);
            }
            adapter.clearSelection();
            adapter.notifyDataSetChanged();
        }
        activity.bookmarkComplete(isSingleFolder());
        updateTitle(false);
    }

    /**
     * When every row is selected (counts equal, which includes 0 == 0 on an empty list), it leaves
     * edit mode and reports a deletion. Otherwise it stays in edit mode with the selection
     * cleared. The delete dialog calls it after a removal.
     */
    public void toggleSelectAll() {
        if (adapter == null) {
            return;
        }

        int totalCount = adapter.getCount();
        int selectedCount = adapter.getTitles().size();
        if (totalCount == selectedCount) {
            isEditMode = false;
            adapter.setEditMode(false);
            if (listView != null) {
                listView.setDragEnabled(false);
            }
            activity.bookmarkDelete(true);
            updateTitle(false);
        } else {
            isEditMode = true;
            adapter.setEditMode(true);
            if (listView != null) {
                listView.setDragEnabled(true);
            }
            adapter.clearSelection();
            activity.bookmarkUnSelectAll();
        }
    }

    public void initBookmarkView() {
        if (activity == null) {
            return;
        }
        activity.bookmarkInitView(isSingleFolder(), title);
    }

    /**
     * Returns true for an empty or missing adapter, or when the list has exactly one item whose
     * isFolder() equals "1"; a single non-folder item or two items of any kind give false.
     */
    public boolean isSingleFolder() {
        boolean isFirstFolder = false;
        // An empty list counts as true as well
        boolean isSingleFolder = true;
        if (adapter != null && adapter.getCount() > 0) {

            final BookmarkEntity entity = adapter.getItem(0);

            if (entity != null) {

                if ("1".equals(entity.isFolder())) {

                    isFirstFolder = true;
                }
            }

            isSingleFolder = adapter.getCount() == 1 && isFirstFolder;
        }

        return isSingleFolder;
    }

    /**
     * Turns on the adapter's edit mode and dragging with an empty selection. The first value
     * passed to bookmarkInitView here is whether the adapter is empty, while other callers pass
     * isSingleFolder().
     */
    public void enterEditMode() {
        isEditMode = true;
        if (adapter != null) {
            adapter.setEditMode(true);
            if (listView != null) {
                listView.setDragEnabled(true);
            }
            adapter.clearSelection();
            adapter.notifyDataSetChanged();

            activity.bookmarkInitView(adapter.isEmpty(), title);

        }
        if (activity == null) return;
        activity.bookmarkManager();
        updateTitle(true);
    }

    /**
     * Returns true when the back press was used to leave edit mode, so the caller should not
     * handle it further.
     */
    public boolean handleBack() {
        if (adapter == null)
            return false;
        if (adapter.isEditMode()) {
            isEditMode = false;
            adapter.setEditMode(false);
            refreshEditState();
            activity.bookmarkInitView(isSingleFolder(), title);
            return true;
        }
        return false;
    }

    /**
     * adapter is dereferenced at once, so setupAdapter must have run first. A changed list gets a
     * new mode-1 adapter, and the empty view is updated only in that branch.
     */
    @Override
    public void onLoadFinished(Loader<List<BookmarkEntity>> loader, List<BookmarkEntity> data) {
        if (!isSameList(data, adapter.getItems())) {
            if (listView != null) {
                adapter = new BookmarkAdapter(activity, listView, nightMode);
                adapter.setMode(1);
                adapter.setItems(data);
                adapter.setFolderId("news_collect");
                listView.setAdapter(adapter);

            }
            if (emptyView != null) {
                if (data == null || data.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }
            if (isEditMode) {
                enterEditMode();
            }
        }
        // Edit state is refreshed only while the activity's first page is current.
        if (activity.getCurrentItem() == 0) {
            refreshEditState();
        }

        if (isEditMode) {
            activity.setMyTitle(title, true);
        } else {
            if (!activity.isHistoryShow()) {
                initBookmarkView();
            }
        }
        // The empty view is attached only once, the first time a load finishes with both views
        // present.
        if (listView != null && listView.getEmptyView() == null && emptyView != null) {
            listView.setEmptyView(emptyView);
        }
        dataLoaded = true;
    }

    /**
     * Adds every non-null row to the selection, then reports the selected count formatted with the
     * delete-item string.
     */
    public void selectAll() {
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            BookmarkEntity entity = adapter.getItem(i);
            if (entity != null) {
                adapter.addUrl(entity.getId(), entity.getUrl());
            }
        }
        adapter.notifyDataSetChanged();
        activity.bookmarkSelectAll(String.format(activity.getString(R.string.bah_delete_item_format),
                adapter.getTitles().size()));

    }

    /**
     * Updates the selection, then reports none, part or all to the activity; with 5 rows, 3
     * selected calls bookmarkItemSelectPart and 5 calls bookmarkItemSelectAll.
     */
    public void updateSelection(String id, boolean isChecked, String url) {
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        if (isChecked) {

            adapter.addUrl(id, url);
        } else {

            adapter.removeUrl(id, url);
        }

        adapter.notifyDataSetChanged();
        int selectedNum = adapter.getTitles().size();
        if (selectedNum == 0) {
            activity.bookmarkItemSelectNone();
        } else {
            if (selectedNum < count) {

                activity.bookmarkItemSelectPart(String.format(activity.getString(R.string.bah_delete_item_format),
                        adapter.getTitles().size()));
            } else if (selectedNum == count) {

                activity.bookmarkItemSelectAll(String.format(activity.getString(R.string.bah_delete_item_format),
                        adapter.getTitles().size()));
            }
        }
    }

    /**
     * Outside edit mode this also turns off dragging and clears the selection; in both modes it
     * redraws the rows and updates the title.
     */
    public void refreshEditState() {
        if (adapter == null) {
            return;
        }
        if (!adapter.isEditMode()) {
            if (listView != null) {
                listView.setDragEnabled(false);
            }
            adapter.clearSelection();
        }
        adapter.notifyDataSetChanged();
        updateTitle(adapter.isEditMode());
    }

    /**
     * The dialog is shown first and configured afterwards; only the confirm action is wired here.
     */
    public void showDeleteDialog() {
        final CustomDialog dialog = new CustomDialog(activity);
        dialog.show();
        dialog.setMessageRes(R.string.bah_delete_choose_bookmark);
        dialog.setConfirmText(activity.getString(R.string.bah_delete));
        dialog.setConfirmTextColorRes(R.color.A02);

        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();

                if (adapter != null) {
                    HashSet<String> idset = adapter.getTitles();
                    HashSet<String> urls = adapter.getUrls();
                    activity.syncBookmarkField(urls);
                    // HashSet.clone makes a separate shallow copy, so later changes to the set
                    // returned by getTitles do not affect the ids handed to the asynchronous
                    // removal.
                    selectedIds = (HashSet<String>) idset.clone();

                    BookmarkSyncManager.removeBookmarksAsync(activity, selectedIds, "news_collect");
                    EventReporter.trackEvent("fav_del");
                    // If every row was selected this leaves edit mode; otherwise it stays in edit
                    // mode with an empty selection.
                    toggleSelectAll();
                }
            }
        });
    }

    /**
     * Keeps edit mode on but empties the selection and tells the activity.
     */
    public void unselectAll() {
        if (adapter != null) {
            adapter.setEditMode(true);
            adapter.clearSelection();
            adapter.notifyDataSetChanged();

            activity.bookmarkUnSelectAll();
        }
    }

    /**
     * The host must be a HistoryAndFavoriteActivity because of the cast. All menu placement
     * measurements are read here once.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        title = args.getString("title");
        activity = (HistoryAndFavoriteActivity) getActivity();
        selectedIds = new HashSet<>();
        screenHeight = ScreenUtils.getScreenHeight();
        screenWidth = ScreenUtils.getScreenWidth();
        dialogHeight = (int) (activity.getResources().getDimension(R.dimen.bookmark_choose_dialog_height));
        dialogWidth = (int) (activity.getResources().getDimension(R.dimen.bookmark_choose_dialog_width));
        dialogPaddingRight = (int) (activity.getResources().getDimension(R.dimen.bookmark_choose_dialog_prigth));
        dialogPaddingTop = (int) (activity.getResources().getDimension(R.dimen.bookmark_choose_dialog_ptop));
        bottomHeight = (int) (activity.getResources().getDimension(R.dimen.download_bottom_height));
    }

    /**
     * The four placeholders are bound in order: parent 10000, category news_collect, folder 0 and
     * deleted 0. The sourceid and account conditions are fixed in the string, and any other id
     * yields null.
     */
    @Override
    public Loader<List<BookmarkEntity>> onCreateLoader(int id, Bundle args) {
        switch (id) {
            case LOADER_ID_0:
                BookmarkLoader loader = new BookmarkLoader(CompatBrowser.getApplication(),
                        "parent = ? and category =? and folder =? and deleted = ? and "
                                + "(sourceid !=-1 or sourceid is null) and account_name IN ('universa')"
                );
                loader.setSelectionArgs(new String[]{"10000",
                        "news_collect", "0", "0"});
                return loader;
            default:
                return null;
        }
    }

    /**
     * Drops the items when the loader is reset, for example after destroyLoader in onDestroyView.
     */
    @Override
    public void onLoaderReset(Loader<List<BookmarkEntity>> loader) {
        adapter.setItems(null);
    }

    /**
     * Inflates the layout and sets up the float view the drag-sort list uses for the row being
     * dragged.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.browser_bookmark_layout,
                container, false);

        listView = (DragSortListView) rootView.findViewById(R.id.bookmark_listview);
        listView.setFloatViewManager(new DragSortListView.FloatViewManager() {

            @Override
            public View onCreateFloatView(int position) {
                // Turns the adapter position into a visible child index; position 5 with one
                // header and first visible row 3 gives child 3.
                View itemView = listView.getChildAt(position + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition());
                if (itemView != null) {
                    View inner = itemView.findViewById(R.id.bookmarklink_layout);
                    if (inner != null) {
                        itemView = inner;
                    }
                    // Draws the row, or its inner link layout if one is found, into an ARGB bitmap
                    // so the float view is a static image.
                    Bitmap snapshot = Bitmap.createBitmap(itemView.getWidth(), itemView.getHeight(), Bitmap.Config.ARGB_8888);
                    itemView.draw(new Canvas(snapshot));
                    ImageView floatView = new ImageView(itemView.getContext());
                    floatView.setImageBitmap(snapshot);
                    return floatView;
                }
                return itemView;
            }

            @Override
            public void onDragFloatView(View floatView, Point location, Point touch) {
            }

            // Clears the bitmap from the float view once the drag ends.
            @Override
            public void onDestroyFloatView(View floatView) {
                ((ImageView) floatView).setImageDrawable(null);
            }
        });

        emptyView = rootView.findViewById(R.id.bookmark_folder_empty);
        emptyText = (TextView) rootView.findViewById(R.id.bookmark_empty_text);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (selectedIds != null) {
            selectedIds.clear();
            selectedIds = null;
        }
    }

    /**
     * Unregisters the observer and destroys the loader. loaderManager is assigned in
     * onViewCreated, so this relies on that method having run.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getContext().getContentResolver().unregisterContentObserver(contentObserver);
        loaderManager.destroyLoader(LOADER_ID_0);
        rootView = null;
        listView = null;
        emptyView = null;
        emptyText = null;
    }

    /**
     * In edit mode a tap flips the row's checkbox, but only when that checkbox is visible, and
     * syncs the selection. Otherwise only news-collect entries react.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter == null) {
            return;
        }
        BookmarkEntity entity = adapter.getItem(position);
        if (entity == null) {
            return;
        }
        if (adapter.isEditMode()) {
            CheckBox chk = (CheckBox) view.findViewById(R.id.delcheckbox);
            if (chk != null && chk.getVisibility() == View.VISIBLE) {
                boolean nextState = !chk.isChecked();
                chk.setChecked(nextState);
                updateSelection(entity.getId(), nextState, entity.getUrl());
            }
        } else {
            if (BookmarkSyncManager.isNewsCollect(entity.category)) {
                finishIfNewsPage(entity.getUrl(), entity.note);
                EventReporter.trackEvent("fav_click_news");
            }
        }
    }

    /**
     * Always consumes the long press. No menu appears in edit mode or on a header row.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (listView != null) {
            if (adapter != null && adapter.isEditMode()) {
                return true;
            }
            int numHeaders = listView.getHeaderViewsCount();
            if (position < numHeaders) {
                return true;
            }
            // For example, position 3 with one header row is adapter index 2.
            selectedPosition = position - numHeaders;
            BookmarkEntity entity = adapter.getItem(selectedPosition);
            if (entity != null) {
                showItemMenu(entity.getId(), entity.getUrl(), view,
                        getResources().getString(R.string.bookmarks_del_link),
                        getResources().getString(R.string.bookmarks_edit_link));
            }
        }
        return true;
    }

    /**
     * Hides the syncing bar and reposts the page event each time the fragment resumes with a view.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (rootView == null) {
            return;
        }
        BusProvider.getInstance().post(new BookmarksPageEvent(2, true));
        final View rl = rootView.findViewById(R.id.syncing_layout);
        rl.setVisibility(View.GONE);
    }

    /**
     * The adapter is set before the loader starts so that onLoadFinished has one to compare. The
     * loader starts here only if the page is visible; otherwise setUserVisibleHint starts it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (dataLoaded) {
            activity.bookmarkInitView(isSingleFolder(), title);
        }

        setupAdapter();

        loaderManager = getLoaderManager();
        if (getUserVisibleHint()) {
            Loader<List<BookmarkEntity>> loader = loaderManager.
                    restartLoader(LOADER_ID_0, null, this);
            loader.forceLoad();
        }

        // A failed observer registration is recorded and does not stop setup; the list then does
        // not reload on provider changes.
        try {
            getContext().getContentResolver().registerContentObserver(
                    ProviderContract.BookmarksTable.CONTENT_URI.buildUpon().build(),
                    false, contentObserver);
        } catch (Exception e) {
            EventReporter.recordEventPair("register_provider_error", e.getMessage());
        }
        BusProvider.getInstance().post(new BookmarksPageEvent(2, true));

        // Night mode recolours the empty text, background and list divider.
        if (nightMode) {
            emptyText.setTextColor(ResourceUtils.getColor(R.color.C031));
            rootView.findViewById(R.id.file_framelayout).setBackgroundColor(ResourceUtils.getColor(R.color.B031));
            listView.setDivider(ResourceUtils.getDrawable(R.drawable.divider_line_shape_night));
        }
    }

    @Override
    public void registerForContextMenu(View view) {
        super.registerForContextMenu(view);
    }

    /**
     * Runs on every hint change, visible or not, until the first load finishes. It needs the
     * loaderManager set in onViewCreated, so calls made before the view exists are skipped.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Load the data the first time the page becomes visible
        if (!dataLoaded && loaderManager != null) {
            Loader<List<BookmarkEntity>> loader =
                    loaderManager.restartLoader(LOADER_ID_0, null, this);
            loader.forceLoad();
        }
    }
}
