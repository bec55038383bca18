/*
 * Shows the children of one bookmark folder: entries whose parent equals the "source" extra and
 * that are not deleted. BookmarkLoader loads them through the LoaderManager and FolderAdapter
 * displays them. Tapping a folder starts a new instance of this activity for that folder, so
 * nested levels stack as separate activities. Tapping a bookmark opens its URL in BrowserActivity.
 * The night flag read at creation styles the title bar, list and every row, and host and
 * accountName are set in onCreate before onCreateLoader reads them.
 */
package com.aldenex.browser.bookmark;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.app.core.ResourceUtils;
import com.app.core.BookmarkEntity;
import com.app.core.BookmarkLoader;
import com.app.core.EventTracker;
import com.app.core.SessionManager;
import com.aldenex.BrowserActivity;
import com.aldenex.setting.SlidingActivity;
import com.aldenex.view.TitleBarLayout;
import com.drasavik.instagram.video.downloader.R;

import java.util.ArrayList;
import java.util.List;

public class BookmarkFolderActivity extends SlidingActivity implements AdapterView.OnItemClickListener, LoaderManager.LoaderCallbacks<List<BookmarkEntity>> {
    /**
     * Extra keys. onCreate and onItemClick use the same literal strings.
     */
    public static final String INTENT_EXTRA_TITLE = "title";
    public static final String INTENT_EXTRA_SOURCE = "source";
    /**
     * Static, so every instance shares it. Each onCreate overwrites it with
     * SessionManager.getDomain() before the loader is built.
     */
    private static String host = "default-host.example";
    private static String accountName;
    private ListView folderList;
    private String title = "";
    /**
     * Replaced in onCreate by the extra. If the extra is absent, "" + null in onCreateLoader
     * yields the string "null" as the parent argument.
     */
    private String source = "";
    private LoaderManager loaderManager;
    private TitleBarLayout titleBar;
    private FolderAdapter adapter;
    private TextView emptyText;

    public BookmarkFolderActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        this.title = intent.getStringExtra("title");
        this.setContentView(R.layout.bookmark_folder_activity);
        this.updateImmersionBar();
        this.titleBar = (TitleBarLayout)this.findViewById(R.id.titlebar);
        // A missing or empty title shows as an empty string.
        this.titleBar.setTitle(TextUtils.isEmpty(this.title) ? "" : this.title);
        this.titleBar.setTitleClickListener(new TitleBarLayout.TitleClickListener() {
            @Override
            public void onTitleClick() {
                // Tapping the title closes this level and returns to the previous folder or
                // screen.
                BookmarkFolderActivity.this.finish();
            }
        });
        this.folderList = (ListView)this.findViewById(R.id.folder_list);
        this.folderList.setOnItemClickListener(this);
        this.adapter = new FolderAdapter(this, this.mIsModeNight);
        this.folderList.setAdapter(this.adapter);
        View emptyView = this.findViewById(R.id.bookmark_folder_empty);
        // The empty view shows whenever the adapter count is 0, including before the first load
        // finishes.
        this.folderList.setEmptyView(emptyView);
        this.emptyText = (TextView)this.findViewById(R.id.bookmark_empty_text);
        // Must come after titleBar, folderList and emptyText are found, because applyNightMode
        // dereferences all three.
        this.applyNightMode(this.mIsModeNight);
        this.createMask();
        // host and accountName must be set before initLoader, since onCreateLoader passes them to
        // BookmarkLoader.
        host = SessionManager.getDomain();
        accountName = SessionManager.getInstance().getUid();
        this.source = this.getIntent().getStringExtra("source");
        this.loaderManager = this.getSupportLoaderManager();
        // Id 1 is the only id onCreateLoader handles. forceLoad starts the load immediately, and
        // the results arrive in onLoadFinished.
        this.loaderManager.initLoader(1, (Bundle)null, this).forceLoad();
    }

    /**
     * Picks the night or day variant of each color and drawable. The shadow view switches through
     * its selected state.
     */
    private void applyNightMode(boolean nightMode) {
        this.titleBar.setNightMode(nightMode);
        this.findViewById(R.id.bookmark_folder_shadow).setSelected(nightMode);
        this.findViewById(R.id.bookmark_folder_content).setBackgroundColor(ResourceUtils.getColor(nightMode ? R.color.B031 : R.color.B030));
        this.folderList.setDivider(ResourceUtils.getDrawable(nightMode ? R.drawable.divider_line_shape_night : R.drawable.divider_line_shape));
        this.emptyText.setTextColor(ResourceUtils.getColor(nightMode ? R.color.C031 : R.color.C030));
    }

    @Override
    public Loader<List<BookmarkEntity>> onCreateLoader(int id, Bundle args) {
        // Any id other than 1 returns null.
        Object loader = null;
        if(id == 1) {
            loader = new BookmarkLoader(this, host, accountName);
            String selection = "parent=? and deleted=?";
            // Bound in order: parent is the source id, and deleted is "0".
            String[] selectionArgs = new String[]{"" + this.source, "0"};
            ((BookmarkLoader)loader).setSelection(selection);
            ((BookmarkLoader)loader).setSelectionArgs(selectionArgs);
        }

        return (Loader<List<BookmarkEntity>>) loader;
    }

    @Override
    public void onLoadFinished(Loader<List<BookmarkEntity>> loader, List<BookmarkEntity> bookmarks) {
        // setItems copies the list into the adapter's own list, so later changes to the loader's
        // list do not reach the rows.
        this.adapter.setItems(bookmarks);
    }

    @Override
    public void onLoaderReset(Loader<List<BookmarkEntity>> loader) {
        // Clears the rows so no stale entities stay shown after the loader's data goes away.
        this.adapter.setItems((List)null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BookmarkEntity bookmark = (BookmarkEntity)this.adapter.getItem(position);
        // Only the string "1" marks a folder. Any other value, including null, is handled as a
        // bookmark.
        boolean isfolder = "1".equals(bookmark.isFolder());
        if(isfolder) {
            Intent intent = new Intent(this, BookmarkFolderActivity.class);
            intent.putExtra("title", bookmark.getTitle());
            // The child screen queries entries whose parent equals this folder's source id.
            intent.putExtra("source", bookmark.getSourceId());
            this.overridePendingTransition(R.anim.hot_bookmark_folder_in, R.anim.hot_bookmark_folder_out);
            this.startActivity(intent);
        } else {
            // Tracked for every non-folder tap, even when the URL turns out empty.
            EventTracker.trackEvent("pc_web_click");
            String url = bookmark.getUrl();
            // An empty or null URL launches nothing.
            if(!TextUtils.isEmpty(url)) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                intent.setClass(this, BrowserActivity.class);
                intent.putExtra("com.android.browser.application_id", this.getPackageName());
                // CLEAR_TOP finishes any activities above an existing BrowserActivity in the task,
                // which includes these folder screens.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.startActivity(intent);
            }
        }

    }

    /**
     * Keeps its own copy of the items. The night flag is fixed when the adapter is constructed.
     */
    class FolderAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<BookmarkEntity> items = new ArrayList<>();
        private boolean nightMode;

        public FolderAdapter(Context context, boolean night) {
            this.inflater = LayoutInflater.from(context);
            this.nightMode = night;
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int position) {
            return this.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return (long)position;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            BookmarkFolderActivity.FolderAdapter.ViewHolder holder = null;
            if(v == null) {
                v = this.inflater.inflate(R.layout.bookmark_folder, parent, false);
                holder = new BookmarkFolderActivity.FolderAdapter.ViewHolder(v);
                v.setTag(holder);
            } else {
                holder = (BookmarkFolderActivity.FolderAdapter.ViewHolder)v.getTag();
            }

            this.bindView(holder, this.items.get(position));
            // The top bar shows only on the first row and the bottom bar only on the last. For
            // example, with 3 rows, row 0 gets the top bar, row 2 the bottom bar and row 1
            // neither, while a single row gets both. Both branches set visibility because recycled
            // rows keep their old state.
            if(position == 0) {
                holder.topSplitBar.setVisibility(View.VISIBLE);
            } else {
                holder.topSplitBar.setVisibility(View.GONE);
            }

            if(position == this.getCount() - 1) {
                holder.bottomSplitBar.setVisibility(View.VISIBLE);
            } else {
                holder.bottomSplitBar.setVisibility(View.GONE);
            }

            return v;
        }

        public void bindView(BookmarkFolderActivity.FolderAdapter.ViewHolder holder, BookmarkEntity entity) {
            // A null holder or entity leaves the row as it was, so a recycled row keeps its
            // previous content.
            if(holder != null && entity != null) {
                boolean isFolder = "1".equals(entity.isFolder());
                if(isFolder) {
                    // Folder rows show the folder icon and arrow and hide the link line.
                    holder.iconView.setImageResource(R.drawable.list_folder_selector);
                    holder.arrowView.setVisibility(View.VISIBLE);
                    holder.nameText.setText(entity.getTitle());
                    holder.linkText.setVisibility(View.GONE);
                } else {
                    Bitmap bitmap = null;
                    holder.arrowView.setVisibility(View.GONE);
                    holder.nameText.setText(entity.getTitle());
                    holder.linkText.setText(entity.getUrl());
                    holder.linkText.setVisibility(View.VISIBLE);
                    byte[] data = entity.getFavIcon();
                    if(data != null) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        // Decodes the favicon bytes as ARGB_8888. If the bytes cannot be decoded,
                        // decodeByteArray returns null and the icon is cleared.
                        bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                        holder.iconView.setImageBitmap(bitmap);
                    } else {
                        holder.iconView.setImageResource(R.drawable.public_globe_selector);
                    }
                }
            }

        }

        /**
         * A null list leaves the adapter empty. The adapter notifies observers in every case.
         */
        public void setItems(List<BookmarkEntity> list) {
            this.items.clear();
            if(list != null) {
                this.items.addAll(list);
            }

            this.notifyDataSetChanged();
        }

        class ViewHolder {
            private TextView nameText;
            private TextView linkText;
            private ImageView iconView;
            private View topSplitBar;
            private View bottomSplitBar;
            private View contentContainer;
            private ImageView arrowView;

            public ViewHolder(View v) {
                this.topSplitBar = v.findViewById(R.id.top_split_bar);
                this.bottomSplitBar = v.findViewById(R.id.bottom_split_bar);
                this.nameText = (TextView)v.findViewById(R.id.folder_urlname);
                this.linkText = (TextView)v.findViewById(R.id.folder_urllink);
                this.iconView = (ImageView)v.findViewById(R.id.folder_icon);
                this.arrowView = (ImageView)v.findViewById(R.id.folder_arrow);
                this.contentContainer = v.findViewById(R.id.bookmark_content_container);
                // Night styling is applied once, when the holder is created for a newly inflated
                // row, by marking each view selected so that state-based colors and drawables
                // switch. In day mode the views are left unselected.
                if(FolderAdapter.this.nightMode) {
                    this.contentContainer.setSelected(true);
                    this.iconView.setSelected(true);
                    this.nameText.setSelected(true);
                    this.linkText.setSelected(true);
                    this.arrowView.setSelected(true);
                    this.topSplitBar.setSelected(true);
                    this.bottomSplitBar.setSelected(true);
                }

            }
        }
    }
}
