/*
 * Shows bookmark rows from a single BookmarkLoader with id 110 in a ListView and lets the user
 * walk into folders and back. Tapping a folder pushes its {id, title} pair onto pathStack, records
 * it as currentParentId and points the loader's selection at that parent. navigateBack pops that
 * stack, and loadRoot resets the selection to parent "10000". Loader results go through
 * onLoadFinished into BookmarkAdapter, and a ContentObserver on the bookmarks table forces a
 * reload when the provider reports a change. loadRoot and loadFolder change the query only once
 * loader 110 exists, and onResume is where it is created.
 */
package com.app.core;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.aldenex.search.view.DeletePopupHelper;
import com.drasavik.instagram.video.downloader.R;

import java.util.HashSet;
import java.util.List;
import java.util.Stack;

public class BookmarkListFragment extends BaseFragment2 implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        LoaderManager.LoaderCallbacks<List<BookmarkEntity>>, DeletePopupHelper.OnDeleteListener {
    /**
     * Created in onCreateView; applyNightMode, onItemClick and onLoaderReset use it without a null
     * check, so they must run after the view exists.
     */
    private BookmarkAdapter bookmarkAdapter;
    /**
     * The hosting activity, captured in onCreate; it is used to build the adapter and to call
     * removeBookmarksAsync.
     */
    private Context context;
    private FrameLayout container;
    private View rootView;
    /**
     * Read from SessionManager in onCreate and only handed to the BookmarkLoader constructor,
     * together with rootFolderId.
     */
    private String startFolderTitle;
    private String rootFolderId;
    /**
     * Each entry is {folderId, title}; onItemClick pushes one per folder entered, and navigateBack
     * pops them, so the top normally matches currentParentId.
     */
    private final Stack<String[]> pathStack = new Stack<>();
    private LoaderManager loaderManager;
    /**
     * Id of the folder currently shown; set on entering a folder and on stepping back, but
     * loadRoot leaves it unchanged.
     */
    private String currentParentId;
    /**
     * Built in onCreateView with this fragment as its delete listener; its touchListener is
     * attached to the list and it is shown on long press.
     */
    private DeletePopupHelper searchPopup;
    private ListView listView;
    private TextView emptyText;
    /**
     * Captured from the inflated layout before any night-mode change, so day mode can restore the
     * full original colour list, not just one colour.
     */
    private ColorStateList emptyTextDayColors;

    /**
     * The Handler binds to the Looper of the thread that constructs the fragment; the observer is
     * registered in onCreateView and unregistered in onDestroyView.
     */
    private ContentObserver observer = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            // Guards against changes that arrive before onResume creates loader 110 or after
            // onDestroyView destroys it.
            if (loaderManager != null && loaderManager.getLoader(110) != null) {
                loaderManager.getLoader(110).forceLoad();
            }
        }
    };

    /**
     * Wraps the single URL in a one-element set for removeBookmarksAsync; nothing happens while
     * bookmarkAdapter is still null.
     */
    @Override
    public void onDelete(String url) {
        if (bookmarkAdapter != null) {
            HashSet<String> set = new HashSet<>(1);
            set.add(url);
            BookmarkSyncManager.removeBookmarksAsync(context, set, "root");
        }
    }

    /**
     * The adapter is updated first and unconditionally; currentMode is unboxed by the if, so a
     * null value throws. Night mode uses the fixed C031 text colour, and day mode puts back
     * emptyTextDayColors.
     */
    @Override
    public void applyNightMode(Boolean currentMode) {
        bookmarkAdapter.setNightMode(currentMode);
        if (currentMode) {
            if (container != null) {
                container.setBackgroundResource(R.color.B031);
            }
            if (emptyText != null) {
                emptyText.setTextColor(getResources().getColor(R.color.C031));
            }
        } else {
            if (container != null) {
                container.setBackgroundResource(R.color.B030);
            }
            if (emptyText != null && emptyTextDayColors != null) {
                emptyText.setTextColor(emptyTextDayColors);
            }
        }
    }

    /**
     * Example: stack [A, B] with currentParentId B pops B, sees it matches and there is more
     * below, peeks A without popping, then shows A, leaving [A]; a second call pops A, finds the
     * stack empty and loads the root.
     */
    public void navigateBack() {
        if (!isAdded()) {
            return;
        }

        if (pathStack.size() <= 0) {
            loadRoot();
            return;
        }

        String[] temp = pathStack.pop();

        if (temp != null && TextUtils.equals(temp[0], currentParentId)
                && pathStack.size() > 0) {
            temp = pathStack.lastElement();
        } else if (temp != null && TextUtils.equals(temp[0], currentParentId)
                && pathStack.size() == 0) {
            loadRoot();
            return;
        }

        // An entry whose id is empty is treated as the root level.
        if (temp != null && temp.length > 0 && TextUtils.isEmpty(temp[0])) {
            loadRoot();
            return;
        }

        if (temp != null && temp.length > 0) {
            currentParentId = temp[0];
            String[] selectionArgs = new String[]{currentParentId, "0"};
            getLoaderManager().getLoader(110).forceLoad();
            // The title is the entry's second element; an entry without one updates
            // currentParentId but never repoints the query.
            if (temp.length > 1) {
                loadFolder("parent = ? and deleted = ? ", selectionArgs, temp[1]);
            }
        }
    }

    /**
     * Shows rows whose parent is "10000" and whose deleted flag is "0". pathStack and
     * currentParentId are not touched, and Sentinel2 is posted even when the loader does not exist
     * yet.
     */
    public void loadRoot() {
        String selection = "parent = ? and deleted = ? ";
        String[] selectionArgs = new String[]{"10000", "0"};

        Loader<List<BookmarkEntity>> loader = getLoaderManager().getLoader(110);
        if (loader != null) {
            BookmarkLoader bookmarkLoader = (BookmarkLoader) loader;
            bookmarkLoader.setSelection(selection);
            bookmarkLoader.setSelectionArgs(selectionArgs);
            bookmarkLoader.forceLoad();
        }

        Sentinel2 rootEvent = new Sentinel2();
        EventBusHelper.postEvent(rootEvent);
    }

    /**
     * Hands the loaded list to the adapter; a result that arrives after the adapter is gone is
     * dropped.
     */
    @Override
    public void onLoadFinished(Loader<List<BookmarkEntity>> loader,
                               List<BookmarkEntity> data) {
        if (bookmarkAdapter != null) {
            bookmarkAdapter.setItems(data);
        }
    }

    /**
     * The selection string is passed through unchanged, with whatever spacing the caller used.
     * EnterFolderEvent is posted only when the loader exists, unlike Sentinel2 in loadRoot.
     */
    public void loadFolder(String selectString, String[] selectValues,
                           String folderTitle) {
        Loader<List<BookmarkEntity>> loader = getLoaderManager().getLoader(110);
        if (loader != null) {
            BookmarkLoader bookmarkLoader = (BookmarkLoader) loader;
            bookmarkLoader.setSelection(selectString);
            bookmarkLoader.setSelectionArgs(selectValues);
            bookmarkLoader.forceLoad();
            EventBusHelper.postEvent(new EnterFolderEvent(folderTitle));
        }
    }

    /**
     * Relies on onCreateView having already set listView and searchPopup; any change of scroll
     * state posts ImeHideEvent.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                EventBusHelper.postEvent(new ImeHideEvent());
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });
        listView.setOnTouchListener(searchPopup.touchListener);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        applyNightMode(nightMode);
    }

    /**
     * Session values are read here so they are ready before onCreateLoader builds the loader;
     * loaderManager is cached for onResume and onDestroyView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startFolderTitle = SessionManager.getHostName();
        rootFolderId = SessionManager.getDomain();
        context = getActivity();
        setHasOptionsMenu(true);
        loaderManager = getLoaderManager();
    }

    /**
     * Returns null for any id other than 110, so only that one loader is ever created here.
     */
    @Override
    public Loader<List<BookmarkEntity>> onCreateLoader(int id, Bundle args) {
        if (id != 110) {
            return null;
        }
        BookmarkLoader bookmarkLoader = new BookmarkLoader(getActivity(), rootFolderId,
                startFolderTitle);
        return bookmarkLoader;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.url_enter_bookmarklist, container, false);
        this.container = rootView.findViewById(R.id.whole_tab_layout);
        emptyText = rootView.findViewById(R.id.emptytext);
        emptyTextDayColors = emptyText.getTextColors();
        searchPopup = new DeletePopupHelper(getActivity(), this);
        listView = rootView.findViewById(android.R.id.list);
        listView.setEmptyView(rootView.findViewById(R.id.empty));

        bookmarkAdapter = new BookmarkAdapter(context, listView, nightMode);
        listView.setAdapter(bookmarkAdapter);

        // A failure to register is reported through EventReporter and not rethrown, so the view is
        // still returned. With notifyForDescendants false, only changes to exactly this URI reach
        // the observer.
        if (getContext() != null && getContext().getContentResolver() != null) {
            try {
                getContext().getContentResolver().registerContentObserver(
                        ProviderContract.BookmarksTable.CONTENT_URI.buildUpon().build(), false, observer);
            } catch (Exception e) {
                EventReporter.recordEventPair("register_provider_error", e.getMessage());
            }
        }
        return rootView;
    }

    /**
     * Destroying loader 110 means the next onResume builds a new one through initLoader.
     * bookmarkAdapter and searchPopup are kept, while the view references are cleared.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        loaderManager.destroyLoader(110);
        getContext().getContentResolver().unregisterContentObserver(observer);
        rootView = null;
        listView = null;
        container = null;
        emptyText = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (getActivity() != null) {
            EventReporter.trackEvent("urlenterbookmarkfragment_item");
        }
        // isFolder returns a String, and only "1" counts as a folder. Any other value treats the
        // row as a link: it hides the keyboard, hands the URL to HotWordsView with mode 2 and asks
        // for the login prompt. Each service may be absent.
        BookmarkEntity bookmark = bookmarkAdapter.getItem(position);
        if (bookmark != null) {
            String type = bookmark.isFolder();
            if ("1".equals(type)) {
                String parentId = bookmark.getId();
                String title = bookmark.getTitle();
                // Concatenating with "" turns a null id into the text "null" rather than throwing.
                String[] selectionValues = new String[]{"" + parentId, "0"};
                pathStack.add(new String[]{parentId, title});
                currentParentId = parentId;
                loadFolder("parent=? and deleted=?", selectionValues, title);
            } else {
                ImeHideEvent dismissEvent = new ImeHideEvent();
                EventBusHelper.postEvent(dismissEvent);
                HotWordsView homepage = BrowserServiceRegistry.getInstance()
                        .getService("BrowserActivity_Homepage", HotWordsView.class);
                if (homepage != null) {
                    homepage.setHotWordTitle(bookmark.getUrl(), 2);
                }
                LoginPromptListener loginActivityPlugin = BrowserServiceRegistry
                        .getInstance()
                        .getService("BrowserActivity_Search", LoginPromptListener.class);
                if (loginActivityPlugin != null) {
                    loginActivityPlugin.showLoginPrompt(getActivity());
                }
            }
        }

    }

    /**
     * Always returns true, consuming the long press so the item's click is not also delivered. The
     * delete popup opens only for rows whose parent is "10000" and whose id is not "10001"; other
     * rows consume the press silently.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                   long id) {
        if (getActivity() != null) {
            EventReporter.trackEvent("urlenterhistoryfragment_item_one");
        }
        BookmarkEntity bookmark = bookmarkAdapter.getItem(position);
        if (bookmark != null) {
            String id_data = bookmark.getId();
            String parent_data = bookmark.getParent();
            if (!TextUtils.equals("10001", id_data)) {
                if (TextUtils.equals("10000", parent_data)) {
                    String url = bookmark.getUrl();
                    searchPopup.bindUrl(url);
                    searchPopup.showAt(listView);
                }
            }
        }
        return true;
    }

    /**
     * Empties the adapter when loader 110 is reset, so the list no longer shows stale rows.
     */
    @Override
    public void onLoaderReset(Loader<List<BookmarkEntity>> loader) {
        if (loader != null && loader.getId() == 110) {
            bookmarkAdapter.setItems(null);
        }
    }

    /**
     * initLoader reuses an existing loader 110 or creates one through onCreateLoader; forceLoad
     * then refreshes the list on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        loaderManager.initLoader(110, null,
                this).forceLoad();
    }

}
