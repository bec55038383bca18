/*
 * Full-screen pager over image addresses passed in the launch intent, opening at the given
 * position. Each page is a PhotoView filled by ImageLoader, and tapping a photo toggles the top
 * title bar. The share button finds the cached file of the current image, starts an ImageShareTask
 * and creates a fresh WebView. The task is paused in onPause, back first dismisses its progress
 * dialog, and the WebView is destroyed in onDestroy.
 */
package com.aldenex;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.core.ImageLoader;
import com.app.core.ImageShareTask;
import com.app.core.EventReporter;
import com.app.core.Logger2;
import com.app.core.StatusBarUtils;
import com.aldenex.base.BaseActivity;
import com.aldenex.compats.CompatBrowser;
import com.aldenex.webframe.UrlUtils;
import com.aldenex.webview_checkmode.BrowserWebViewFactory;
import com.aldenex.widget.CustomToast;
import com.drasavik.instagram.video.downloader.R;

import java.io.File;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 对图片做分页展示
 */
public class PhotoViewPagerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Never null once onCreate has run, because a missing extra becomes an empty list. The adapter
     * reads it for both the page count and each page's address.
     */
    public ArrayList<String> urls;

    private ViewPager viewPager;

    private int position;
    private boolean showDownload;
    private RelativeLayout topTitleBar;

    private WebView webView;
    private ImageShareTask shareTask;
    private boolean unusedFlag = false;

    /**
     * Switches only between VISIBLE and GONE. A bar that is INVISIBLE is left as it is.
     */
    PhotoViewAttacher.OnPhotoTapListener photoTapListener
            = new PhotoViewAttacher.OnPhotoTapListener() {

        @Override
        public void onPhotoTap(View view, float x, float y) {

            switch (topTitleBar.getVisibility()) {
                case View.VISIBLE:
                    topTitleBar.setVisibility(View.GONE);
                    break;
                case View.GONE:
                    topTitleBar.setVisibility(View.VISIBLE);
                    break;
            }

        }
    };
    private boolean fromNews = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // While the share progress dialog is showing, back only closes it and the screen stays.
        // The next back press leaves.
        if (shareTask != null && shareTask.progressDialog != null && shareTask.progressDialog.isShowing()) {
            shareTask.progressDialog.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.backhomebtn) {
            finish();
        } else if (i == R.id.sharebtn) {
            final int currentItem = viewPager.getCurrentItem();
            // Guards an index past the end of the list. For example, an empty list with current
            // item 0 gives null and logs a warning.
            String imgUrlString = currentItem < urls.size() ? urls.get(currentItem) : null;
            if (null != imgUrlString) {
                android.util.Log.d("PhotoViewPagerActivity", "imgUrlString:" + imgUrlString);
                if (!TextUtils.isEmpty(imgUrlString)) {
                    String buildCachePath = ImageLoader.getInstance(this).buildCachePath(imgUrlString);
                    // Sharing requires a cache path for the address. An empty path shows a toast
                    // instead of starting the task.
                    if (!TextUtils.isEmpty(buildCachePath)) {
                        shareTask = new ImageShareTask(this);
                        // Any earlier WebView is destroyed before the new one replaces it, so at
                        // most one is held at a time.
                        if (webView != null) {
                            webView.destroy();
                        }
                        webView = new BrowserWebViewFactory(CompatBrowser.getApplication()).createWebView();
                        shareTask.execute(imgUrlString);
                    } else {
                        CustomToast.showShortToast(this, "文件不存在");
                    }
                }
            } else {
                Logger2.warn("PhotoViewPagerActivity", "报空了");
            }
            // Tracked on every share press, even when no image was found. The tag records whether
            // the screen was opened from news.
            if (fromNews) {
                EventReporter.trackEvent("longpress_pic_view_share", "news_page");
            } else {
                EventReporter.trackEvent("longpress_pic_view_share", "web_page");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_viewpager);

        setStatusBarDarkFont(false);
        StatusBarUtils.setViewHeightById(getWindow().getDecorView(), R.id.immersion_bar_stub_black);
        updateStatusBarFontColor();

        Intent intent = getIntent();
        // Defaults: page 0, download hidden, not from news.
        position = intent.getIntExtra("position", 0);
        showDownload = intent.getBooleanExtra("isShowDownload", false);
        urls = intent.getStringArrayListExtra("urls");
        fromNews = intent.getBooleanExtra("from_news", false);
        if (urls == null) {
            urls = new ArrayList<String>();
        }
        if (!showDownload) {
            // Hides the download button unless the intent asked for it. Its click listener is
            // still set below.
            findViewById(R.id.downlaodbtn).setVisibility(View.GONE);
        }

        findViewById(R.id.backhomebtn).setOnClickListener(this);
        findViewById(R.id.sharebtn).setOnClickListener(this);
        findViewById(R.id.downlaodbtn).setOnClickListener(this);
        topTitleBar = (RelativeLayout) findViewById(R.id.toptitlebar);

        viewPager = (ViewPager) findViewById(R.id.imgviewpage);
        PhotoPagerAdapter adapter = new PhotoPagerAdapter(this);
        viewPager.setAdapter(adapter);
        // Set after the adapter is attached. ViewPager clamps an index past the end to the last
        // page.
        viewPager.setCurrentItem(position);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared after destroy so the activity holds no reference to a destroyed WebView.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != shareTask) {
            // Pauses a running share when the screen leaves the foreground.
            shareTask.pause();
        }
    }

    /**
     * Each page object is its PhotoView itself, so isViewFromObject compares by identity. Pages
     * are rebuilt from urls on demand rather than kept in saved state.
     */
    class PhotoPagerAdapter extends PagerAdapter {

        public PhotoPagerAdapter(Context ctx) {
        }

        public View createPhotoView(ViewGroup container, int position) {
            PhotoView photo = new PhotoView(container.getContext());
            photo.setOnPhotoTapListener(photoTapListener);
            String url = urls.get(position);
            if (URLUtil.isValidUrl(url)) {
                ImageLoader.getInstance(PhotoViewPagerActivity.this).loadUrl(url, photo);
            } else if (UrlUtils.isUrl("http:" + url)) {
                ImageLoader.getInstance(PhotoViewPagerActivity.this).loadUrl("http:" + url, photo);
            } else {
                ImageLoader.getInstance(PhotoViewPagerActivity.this).loadFile(new File(url), photo);
            }
            container.addView(photo, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            return photo;
        }


        @Override
        public void startUpdate(View container) {

        }

        @Override
        public void finishUpdate(View container) {

        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            return createPhotoView((ViewGroup) container, position);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // Removes the page only when the container is a ViewGroup and the object is a View.
            // Otherwise the call does nothing.
            if (container != null && container instanceof ViewGroup && object != null && object instanceof View)
                ((ViewGroup) container).removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Parcelable saveState() {
            // Returning null means no adapter state survives recreation. Pages come back from urls
            // instead.
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }
    }

}
