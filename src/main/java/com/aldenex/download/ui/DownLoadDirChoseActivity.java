/*
 * Lets the user browse folders and pick one as the download directory, then returns it to the
 * caller. The launch intent supplies the starting folder ("filePath") and the byte size the
 * download needs ("contentLength"). currentPath is the shared state: every navigation step,
 * whether a list tap or a breadcrumb tap, sets it, calls buildPathViews to redraw the breadcrumb
 * row and free-space label, refills dirItems through listSubDirectories, and installs a new
 * adapter. Confirm accepts only folders under primary or secondary storage with enough space and
 * returns the path under KEY_FOLDERNAME with ResultCode; cancel returns RESULT_CANCELED.
 */
package com.aldenex.download.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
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

import com.app.core.ResourceUtils;
import com.app.core.DirListAdapter;
import com.app.core.DownloadTarget;
import com.app.core.KeyboardUtils2;
import com.app.core.ScreenUtils;
import com.app.core.StorageHelper;
import com.aldenex.base.BaseActivity;
import com.aldenex.downloadprovider.downloads.DownloadHelpers;
import com.aldenex.widget.CustomToast;
import com.drasavik.instagram.video.downloader.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 下载管理中目录的选择
 */
public class DownLoadDirChoseActivity extends BaseActivity {
    private TextView spaceTextView;
    private ListView dirListView = null;
    /**
     * A single list reused for every folder: listSubDirectories clears and refills it, and each
     * entry is a subdirectory whose state holds that subdirectory's own subfolder count.
     */
    private ArrayList<DownloadTarget> dirItems = new ArrayList<DownloadTarget>();
    private String sdcardPath = null;
    /**
     * Starts as "" and is replaced by the "filePath" extra in initViews; every later navigation
     * step overwrites it.
     */
    private String currentPath = "";
    private RelativeLayout realLinearLayout;
    private HorizontalScrollView horizontalScrollView;
    private DirListAdapter dirAdapter;
    /**
     * Bytes the selected folder must exceed in free space; it is 0 when the extra is absent.
     */
    private long contentLength;
    /**
     * Screen width in pixels; the breadcrumb row auto-scrolls only when it is wider than this.
     */
    private int scrollOffset;
    /**
     * 目录的key值
     */
    public static final String KEY_FOLDERNAME = "key";
    /**
     * 结果activity的结果码
     */
    public static final int ResultCode = 250;
    /**
     * 从浏览页跳转过来获取最新的目录的请求码
     */
    public static final int browserRequest = 301;

    /**
     * DownLoadActivity获取最新目录位置的请求码
     */
    public static final int downloadPagerRequest = 302;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloaddirchose);
        updateStatusBarFontColor();
        // Set before initViews because the layout listener in buildPathViews compares against it.
        scrollOffset = ScreenUtils.getScreenWidth();
        initViews();
        KeyboardUtils2.setSoftInputMode2(this);
    }

    // 初始化view
    private void initViews() {
        ((TextView) findViewById(R.id.abs_title)).setText("下载路径选择");
        findViewById(R.id.abs_back).setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dirListView = (ListView) findViewById(R.id.list_dir);
        findViewById(R.id.buttonConfirm).setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String primaryPath = StorageHelper.getPrimaryStoragePath();
                String secondPath = StorageHelper.getSecondaryStoragePath(DownLoadDirChoseActivity.this);
                // A substring match, so any folder below a storage root qualifies; a folder
                // outside both roots only shows a toast.
                if (!TextUtils.isEmpty(primaryPath) && currentPath.contains(primaryPath)) {
                    confirmSelectedPath();
                } else if (!TextUtils.isEmpty(secondPath) && currentPath.contains(secondPath)) {
                    confirmSelectedPath();
                } else {
                    CustomToast.makeTextToast(ResourceUtils.getString3(R.string.tips_available_folder), 0).show();
                }
            }
        });
        findViewById(R.id.buttonCancle).setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        spaceTextView = (TextView) findViewById(R.id.buttoncenter);
        String available = StorageHelper.getPrimaryAvailableSpace(DownLoadDirChoseActivity.this);
        if (!TextUtils.isEmpty(available)) {
            spaceTextView.setText("可用容量" + available);
        } else {
            spaceTextView.setVisibility(View.INVISIBLE);
        }
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.hscrollview);
        realLinearLayout = (RelativeLayout) findViewById(R.id.real_linearlayout);
        // 获取sdcard保存的路径
        sdcardPath = getExternalStoragePath();
        // Returning here skips reading the extras and attaching the item listener, so the list
        // stays empty and currentPath stays "".
        if (sdcardPath == null) {
            CustomToast.makeTextToast(ResourceUtils.getString3(R.string.tips_no_sdcard), 0).show();
            return;
        }
        currentPath = getIntent().getStringExtra("filePath");
        contentLength = getIntent().getLongExtra("contentLength", 0);
        buildPathViews(); // 创建路径文件夹
        listSubDirectories(currentPath, dirItems);
        // An adapter is installed only if the start folder has subdirectories; otherwise
        // dirAdapter stays null until the user navigates.
        if (dirItems != null && dirItems.size() != 0) {
            dirAdapter = new DirListAdapter(DownLoadDirChoseActivity.this, dirItems);
            dirListView.setAdapter(dirAdapter);
        }
        dirListView.setOnItemClickListener(itemClickListener);
    }

    // 获取外存路径
    private static String getExternalStoragePath() {
        String sdcardState = Environment.getExternalStorageState(); // 获取SDcard状态
        File finalFile = null;
        // Only the fully mounted state counts; any other state, such as read-only, yields null.
        if (TextUtils.equals(sdcardState, Environment.MEDIA_MOUNTED)) {
            finalFile = Environment.getExternalStorageDirectory();
        }
        if (finalFile != null) {
            return finalFile.toString();
        }
        return null;
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The old adapter still points at dirItems while listSubDirectories clears and refills
            // it, so a new adapter is set immediately afterwards.
            if (dirItems.get(position) != null) {
                currentPath = dirItems.get(position).getFile().getPath();
                buildPathViews(); // 创建路径文件夹
                listSubDirectories(currentPath, dirItems);
                dirAdapter = new DirListAdapter(DownLoadDirChoseActivity.this, dirItems);
                dirListView.setAdapter(dirAdapter);
            }
        }
    };

    /**
     * 更新可用容量的显示
     */

    private void updateSpaceText() {
        String primaryPath = StorageHelper.getPrimaryStoragePath();
        String secondPath = StorageHelper.getSecondaryStoragePath(this);
        // Primary storage wins when the path matches it; secondary storage is tried only when
        // primary is empty or does not match. If neither matches, or the space text is empty, the
        // label is hidden.
        if (TextUtils.isEmpty(primaryPath) || !currentPath.contains(primaryPath)) {
            if (!TextUtils.isEmpty(secondPath) && currentPath.contains(secondPath)) {
                String available = StorageHelper.getSecondaryAvailableSpace(this);
                if (!TextUtils.isEmpty(available)) {
                    spaceTextView.setText("可用容量" + available);
                    spaceTextView.setVisibility(View.VISIBLE);
                } else {
                    spaceTextView.setVisibility(View.INVISIBLE);
                }
            } else {
                spaceTextView.setVisibility(View.INVISIBLE);
            }
        } else {
            String available = StorageHelper.getPrimaryAvailableSpace(this);
            if (!TextUtils.isEmpty(available)) {
                spaceTextView.setText("可用容量" + available);
                spaceTextView.setVisibility(View.VISIBLE);
            } else {
                spaceTextView.setVisibility(View.INVISIBLE);
            }
        }
    }

    // 生成路径文件夹
    private void buildPathViews() {
        if (currentPath == null) {
            return;
        }
        updateSpaceText();
        // Dropping the leading slash keeps an empty first segment out of the split:
        // "/storage/emulated/0" gives ["storage", "emulated", "0"], one breadcrumb per segment.
        final String[] paths = currentPath.substring(1).split("/");
        realLinearLayout.removeAllViews();
        if (paths != null) {
            for (int i = 0; i < paths.length; i++) {
                TextView tv = (TextView) View.inflate(this, R.layout.textview, null);
                tv.setText(paths[i]);
                // Segment i gets id i+1, so the RIGHT_OF rule with id i below anchors each segment
                // to the segment before it.
                tv.setId(i + 1);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                tv.setTextColor(getResources().getColor(R.color.C030));
                final int pos = i;
                tv.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rebuilds the path from the first pos+1 segments; tapping "emulated" (pos
                        // 1) in the example above gives "/storage/emulated".
                        StringBuilder sb = new StringBuilder();
                        for (int j = 0; j <= pos; j++) {
                            sb.append("/");
                            sb.append(paths[j]);
                        }
                        currentPath = sb.toString();
                        buildPathViews();
                        listSubDirectories(currentPath, dirItems);
                        dirAdapter = new DirListAdapter(DownLoadDirChoseActivity.this, dirItems);
                        dirListView.setAdapter(dirAdapter);
                    }
                });
                // The first segment has no anchor and its own background. Later segments get the
                // negative left margin from getPadding, so they overlap their left neighbour.
                if (i == 0) {
                    tv.setBackgroundResource(R.drawable.downloaddirchoose_tv_bg);
                    realLinearLayout.addView(tv, new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                            android.view.ViewGroup.LayoutParams.MATCH_PARENT));
                } else {
                    tv.setBackgroundResource(R.drawable.downloaddirchoose_tv_bg_a);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                            android.view.ViewGroup.LayoutParams.MATCH_PARENT);
                    layoutParams.setMargins(getPadding(DownLoadDirChoseActivity.this), 0, 0, 0);
                    layoutParams.addRule(RelativeLayout.RIGHT_OF, i);
                    realLinearLayout.addView(tv, layoutParams);
                }
            }
        }
        // The row's width is known only after layout, so the scroll waits for it. The listener
        // removes itself so it runs once per rebuild, then scrolls to the right end to reveal the
        // deepest folder.
        realLinearLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                realLinearLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int realWidth = realLinearLayout.getWidth();
                if (scrollOffset < realWidth) {
                    horizontalScrollView.scrollTo(realWidth, 0);
                }
            }
        });
    }

    /**
     * Lists only directories; plain files are skipped. A path that cannot be listed (listFiles
     * returns null) leaves items empty.
     */
    private static void listSubDirectories(String path, ArrayList<DownloadTarget> items) {
        if (path == null || items == null) {
            return;
        }
        if (items.size() != 0) {
            items.clear();
        }

        File file = new File(path);
        File[] files = file.listFiles();
        ArrayList<DownloadTarget> tempItems = new ArrayList<DownloadTarget>();
        if (files != null) {
            for (File tempFile : files) {
                DownloadTarget item = new DownloadTarget();
                if (tempFile.isDirectory()) {
                    item.setFile(tempFile);
                    File[] _files = tempFile.listFiles();
                    // An empty or unreadable folder gets state 0; otherwise only its child
                    // directories are counted.
                    if (_files == null || _files.length == 0) {
                        item.setState(0);
                    } else {
                        int subdirCount = 0;
                        for (File _file : _files) {
                            if (_file.isDirectory()) {
                                subdirCount++;
                            }
                        }
                        item.setState(subdirCount);
                    }
                    tempItems.add(item);
                }
            }
        }
        items.addAll(tempItems);
    }

    // 选中某个文件夹，确认文件夹地址
    private void confirmSelectedPath() {
        File file = new File(currentPath);
        long availableSpace = DownloadHelpers.getAvailableSpace(file);
        // The comparison is strict, so with 100 bytes free and a contentLength of 100 the folder
        // is rejected with a toast.
        if (availableSpace > contentLength) { // 判断选择的目录有足够空间存放下载的文件
            Intent intent = new Intent();
            intent.putExtra(KEY_FOLDERNAME, currentPath);
            setResult(ResultCode, intent);
            finish();
        } else {
            CustomToast.makeTextToast(ResourceUtils.getString3(R.string.tips_no_space), 0).show();
        }

    }

    // 获取需要补齐的空白宽度
    public static int getPadding(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return 0;
        }
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Converts -20 dp to pixels, truncated toward zero; at density 2.75 this gives -55. A null
        // or finishing activity gets 0, which means no overlap.
        return (int) (-20 * dm.density);
    }

}
