/*
 * Lets the user browse the folder holding a downloaded file and open entries from it. onCreate
 * takes the parent directory of the URI passed as "extraPath". initViews then draws a breadcrumb
 * path bar from currentPath and fills the shared fileItems list through loadFiles. Clicking a list
 * row or a breadcrumb sets currentPath, redraws the path bar, refills fileItems in place and
 * attaches a fresh DirListAdapter. A row that is not a directory is instead handed to another app
 * through an ACTION_VIEW intent. The views must be found before updatePathBar or setNightMode run,
 * since both use them.
 */
package com.aldenex.download.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.core.ResourceUtils;
import com.app.core.DirListAdapter;
import com.app.core.DownloadTarget;
import com.app.core.IntentHelper;
import com.app.core.KeyboardUtils2;
import com.app.core.ScreenUtils;
import com.app.core.SettingsManager;
import com.aldenex.base.BaseActivity;
import com.aldenex.view.TitleBarLayout;
import com.drasavik.instagram.video.downloader.R;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

public class DownLoadDirManagerActivity extends BaseActivity {

    private TitleBarLayout titleBar;

    private ListView dirList = null;

    /**
     * Shared by every load: loadFiles clears and refills this same list, and the row click handler
     * indexes into it by position.
     */
    private ArrayList<DownloadTarget> fileItems = new ArrayList<>();
    /**
     * Directory whose contents are listed; an empty value means nothing is loaded. After a file
     * row is clicked it holds that file's path.
     */
    private String currentPath = "";
    private DirListAdapter adapter;
    private HorizontalScrollView scrollView;
    private RelativeLayout pathContainermCurrentPos;
    /**
     * Holds the screen width, not a scroll offset; the path bar scrolls to its end only when the
     * breadcrumbs are wider than this.
     */
    private int scrollX;
    /**
     * Read once when the activity is built; it chooses the adapter styling and the breadcrumb
     * backgrounds.
     */
    private boolean nightMode = SettingsManager.getInstance().isNightMode();
    private View rootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloaddirmanager);
        updateStatusBarFontColor();
        createMask();
        scrollX = ScreenUtils.getScreenWidth();
        try {
            URI uri = new URI(getIntent().getStringExtra("extraPath"));
            currentPath = new File(uri.getPath()).getParent();
        } catch (URISyntaxException e) {
            e.printStackTrace();
            currentPath = "";
        } catch (NullPointerException e) {
            e.printStackTrace();
            currentPath = "";
        }
        initViews();
        KeyboardUtils2.setSoftInputMode2(this);

    }

    private void initViews() {
        titleBar = findViewById(R.id.titlebar);
        titleBar.setTitle(R.string.download_management_title);
        dirList = findViewById(R.id.list_dir);
        scrollView = findViewById(R.id.hscrollview);
        pathContainermCurrentPos = findViewById(R.id.real_linearlayout);
        rootLayout = findViewById(R.id.root_layout);
        updatePathBar();
        loadFiles(currentPath, fileItems);
        // The adapter is attached only when something was loaded, so an empty or unreadable start
        // folder leaves the list without an adapter until navigation sets one.
        if (fileItems != null && fileItems.size() != 0) {
            adapter = new DirListAdapter(this, fileItems, nightMode);
            dirList.setAdapter(adapter);
        }
        dirList.setOnItemClickListener(itemClickListener);
        setNightMode(mIsModeNight);
    }

    /**
     * Replaces the contents of items with one DownloadTarget per entry of root, in the order
     * listFiles returns. It does nothing for an empty root or a null list, and leaves items empty
     * when root cannot be listed.
     */
    private static void loadFiles(String root, ArrayList<DownloadTarget> items) {

        if (TextUtils.isEmpty(root) || items == null)
            return;

        if (items.size() != 0)
            items.clear();

        File files[] = new File(root).listFiles();

        ArrayList<DownloadTarget> mDirs = new ArrayList<DownloadTarget>();

        if (null != files) {
            for (File file : files) {
                DownloadTarget downloadTarget = new DownloadTarget();
                // A directory's state is its child count, or 0 when it is empty or cannot be
                // listed.
                if (file.isDirectory()) {
                    downloadTarget.setFile(file);
                    File files2[] = file.listFiles();
                    if (files2 != null && files2.length != 0) {
                        int count = files2.length;
                        downloadTarget.setState(count);
                    } else {
                        downloadTarget.setState(0);
                    }
                    mDirs.add(downloadTarget);
                } else {
                    downloadTarget.setFile(file);
                    // listFiles returns null for a plain file, so the state of a file ends up 0.
                    File files2[] = file.listFiles();
                    if (files2 != null) {
                        int count = files2.length;
                        downloadTarget.setState(count);
                    } else {
                        downloadTarget.setState(0);
                    }
                    mDirs.add(downloadTarget);
                }
            }
        }
        items.addAll(mDirs);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int poistion, long id) {
            // The position indexes fileItems, which the current adapter wraps; the two stay in
            // step because each reload also replaces the adapter.
            if (fileItems.get(poistion) != null) {
                currentPath = fileItems.get(poistion).getFile().getPath();
                if (!fileItems.get(poistion).getFile().isDirectory()) {
                    openFile(currentPath);
                } else {
                    updatePathBar();
                    loadFiles(currentPath, fileItems);
                    adapter = new DirListAdapter(DownLoadDirManagerActivity.this, fileItems, nightMode);
                    dirList.setAdapter(adapter);
                }
            }
        }
    };

    private void openFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentHelper.setIntentFileUri(this, intent, path);
        // startActivity throws when no installed app handles the intent; the exception is caught
        // and a short toast is shown instead.
        try {
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, "没有可以打开该文件的应用", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the breadcrumb row from currentPath by dropping the leading slash and splitting on
     * "/", so "/storage/emulated/0" gives crumbs "storage", "emulated" and "0". A path of length 0
     * or 1 skips the whole method, so the existing crumbs stay.
     */
    private void updatePathBar() {
        if (!TextUtils.isEmpty(currentPath) && currentPath.length() > 1) {
            final String[] pathParts = currentPath.substring(1).split("/");
            pathContainermCurrentPos.removeAllViews();
            if (pathParts != null) {
                for (int i = 0; i < pathParts.length; i++) {
                    final TextView textView = (TextView) View.inflate(this, R.layout.textview, null);
                    textView.setText(pathParts[i]);
                    final int position = i;
                    // Ids start at 1, so crumb i can be placed right of id i, which is the
                    // previous crumb at index i - 1.
                    textView.setId(i + 1);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    textView.setTextColor(getResources().getColor(R.color.download_item_size));
                    textView.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View v) {
                            StringBuilder dest = new StringBuilder();
                            // Rebuilds an absolute path from the first position + 1 segments;
                            // clicking "emulated" at position 1 gives "/storage/emulated".
                            for (int i = 0; i <= position; i++) {
                                dest.append("/" + pathParts[i]);
                            }
                            currentPath = dest.toString();
                            DownLoadDirManagerActivity.this.updatePathBar();
                            loadFiles(currentPath, fileItems);
                            adapter = new DirListAdapter(DownLoadDirManagerActivity.this, fileItems, nightMode);
                            dirList.setAdapter(adapter);
                        }
                    });

                    // The first crumb gets its own background and no margin; each later crumb is
                    // chained to the right of its predecessor.
                    if (i == 0) {
                        if (nightMode) {
                            textView.setBackgroundResource(R.drawable.downloaddirchoose_tv_bg_n);
                        } else {
                            textView.setBackgroundResource(R.drawable.downloaddirchoose_tv_bg);
                        }
                        pathContainermCurrentPos.addView(textView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                    } else {
                        if (nightMode) {
                            textView.setBackgroundResource(R.drawable.downloaddirchoose_tv_bg_a_n);
                        } else {
                            textView.setBackgroundResource(R.drawable.downloaddirchoose_tv_bg_a);
                        }
                        RelativeLayout.LayoutParams parm = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        // getPadding returns a negative value, so each crumb overlaps the one
                        // before it.
                        parm.setMargins(getPadding(this), 0, 0, 0);
                        parm.addRule(RelativeLayout.RIGHT_OF, i);
                        pathContainermCurrentPos.addView(textView, parm);
                    }
                }
            }
            ViewTreeObserver observer = pathContainermCurrentPos.getViewTreeObserver();
            // Widths are known only after layout, so the check runs in a one-shot layout listener.
            // The listener removes itself, then scrolls to the right end so the deepest folder
            // stays visible.
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    pathContainermCurrentPos.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int scrollViewMeasuredWidth = pathContainermCurrentPos.getWidth();
                    if (scrollX < scrollViewMeasuredWidth) {
                        scrollView.scrollTo(scrollViewMeasuredWidth, 0);
                    }
                }
            });
        }
    }

    /**
     * Returns -20 dp converted to pixels, for example -40 at density 2.0, or 0 when the activity
     * is null or finishing.
     */
    public static int getPadding(Activity activity) {
        if (activity == null || activity.isFinishing())
            return 0;
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        float pixel = -20 * metric.density;
        return (int) pixel;
    }

    /**
     * Passes the mode to the title bar and sets the list divider and the root background to match
     * it.
     */
    public void setNightMode(Boolean isNightMod) {
        titleBar.setNightMode(isNightMod);
        if (isNightMod) {
            dirList.setDivider(getResources().getDrawable(R.color.B041));
            rootLayout.setBackgroundColor(ResourceUtils.getColor(R.color.status_bar_color_night));
        } else {
            dirList.setDivider(getResources().getDrawable(R.color.B040));
            rootLayout.setBackgroundColor(ResourceUtils.getColor(R.color.B010));
        }
    }
}
