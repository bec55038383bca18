/*
 * Coordinates a tabbed WebView browser screen. It answers the BrowserWindow callbacks raised by
 * tabs and web views, and the messages of its own WeakHandler, by driving TabGroup (tab list and
 * selection) and BrowserView (on-screen UI). The constructor registers the instance in
 * BrowserServiceRegistry; onDestroy unregisters it, releases the wake lock, completes a pending
 * file chooser and tears down tabs. Restoring is two-step: restoreFromIntent stores arguments and
 * restoreState later applies them, pruning stored rows of vanished tabs on a background thread.
 * Pausing holds a partial wake lock that a delayed message 107 releases after five minutes.
 */
package com.aldenex.webframe;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.jeffmony.downloader.VideoDownloadManager;
import com.app.core.BooleanPrefs;
import com.app.core.UrlHashUtil;
import com.app.core.ViewClickEvent;
import com.app.core.BackgroundExecutor;
import com.app.core.StatusBarUtils;
import com.app.core.VideoTaskItem;
import com.app.core.WebViewProvider;
import com.app.core.BrowserServiceRegistry;
import com.app.core.Logger2;
import com.app.core.SettingsManager;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.app.core.WeakHandler;
import com.app.core.BrowserWindow;
import com.app.core.Tracker;
import com.app.core.MessageCallback;
import com.app.core.NetworkUtils;
import com.app.core.UrlInterceptor;
import com.app.core.BrowserNavigator;
import com.app.core.PreferenceUtilsKt;
import com.app.core.UrlChecker;
import com.app.core.FileNameHelper;
import com.app.core.KeyboardUtils2;
import com.app.core.SessionManager;
import com.app.core.AdblockPrefs;
import com.app.core.ActivityUtils;
import com.app.core.BrowserView;
import com.app.core.BrowserTab;
import com.app.core.EventReporter;
import com.app.core.MimeTypes;
import com.app.core.EventTracker;
import com.app.core.EventBusHelper;
import com.aldenex.download.ui.DownLoadActivity;
import com.aldenex.provider.BrowserProvider2;
import com.aldenex.share.ShareDialog;
import com.aldenex.webview_checkmode.BrowserWebView;
import com.aldenex.webview_checkmode.BrowserWebViewFactory;
import com.aldenex.widget.CustomDialog;
import com.drasavik.instagram.video.downloader.R;
import com.drasavik.lib_base.BaseApp;
import com.drasavik.lib_parser.ParserManager;
import com.drasavik.lib_parser.resources.bean.DetectedResource;
import com.drasavik.lib_parser.room.entity.MediaEntity;
import com.drasavik.lib_parser.room.entity.ext.MediaExtManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The public fields are set once in the constructor and read by collaborators; TabGroup,
 * WeakHandler and UrlInterceptor are each handed this controller, so they call back into it.
 */
public class BrowserController implements BrowserWindow, MessageCallback {
    /**
     * Created lazily in onPause and acquired on each pause. It is released by releaseWakeLock on
     * resume or destroy, or by message 107 when the delay from onPause runs out.
     */
    private PowerManager.WakeLock wakeLock;
    private UrlInterceptor urlInterceptor;
    /**
     * Holds the arguments of restoreFromIntent until restoreState consumes them; the field stays
     * null until the first restoreFromIntent call.
     */
    private final class RestoreState {
        Bundle bundle;
        Intent intent;
        long timestamp;
        boolean isRestoring;
    }

    private RestoreState restoreState;
    private WeakHandler handler;
    /**
     * onDownloadStart acts only while this is true.
     */
    private boolean sniffingEnabled = true;
    /**
     * Only stored and reported through setFullscreen and isFullscreen; the window's fullscreen
     * state is switched separately through ActivityUtils.
     */
    private boolean fullscreen = true;
    /**
     * Replaced on each openFileChooser call. onActivityResult forwards request code 4 to it, and
     * onDestroy completes an unfinished one with a cancelled result.
     */
    private FileChooser fileChooser;
    public TabGroup tabManager;
    public Activity activity;
    public BrowserView browserView;
    public FrameLayout webContainer;
    public BrowserWebViewFactory webViewFactory;

    /**
     * webContainer is the view's root layout, which onPageStarted uses as the parent when
     * inflating a tab's layout.
     */
    public BrowserController(Activity browserActivity, BrowserView controller) {
        BrowserServiceRegistry.getInstance().registerService("BrowserActivity_webview_controller", this);
        this.activity = browserActivity;
        this.browserView = controller;
        this.webContainer = controller.getRootLayout();
        this.webViewFactory = new BrowserWebViewFactory(browserActivity);
        this.tabManager = new TabGroup(this);
        this.handler = new WeakHandler(this);
        this.urlInterceptor = new UrlInterceptor(this);
    }

    /**
     * Records a non-m3u8 download through ParserManager. The target path is the file name under
     * the storage "Download" directory, and the download id is derived from the url and that path
     * by FileDownloadUtils.generateId. The extension doubles as the source label. When
     * downloadMedia returns true, the entity is tagged with "webview-" plus a hash of the tab's
     * url text, linking the media to the page it came from.
     */
    private void saveResourceEntity(BrowserTab tab, DetectedResource resource) {
		MediaEntity entity = new MediaEntity();
		entity.setUrl(resource.getUrl());
		entity.setTitle(resource.getFileName());
		entity.setMediaType(MimeTypes.INSTANCE.typeOfUrl(resource.getUrl()));
		entity.setTimestamp(System.currentTimeMillis());
		entity.setPath(new File(FileNameHelper.INSTANCE.getStorageDir(BaseApp.ctx(), "Download"), resource.getFileName()).getAbsolutePath());
		entity.setDownloadId(FileDownloadUtils.generateId(resource.getUrl(), entity.getPath()));
		entity.setSource(resource.getFileExtension());
		entity.setSourceColor(PreferenceUtilsKt.getColor(BaseApp.ctx(), R.color.background_mvp));
		entity.setSourceUrl(resource.getUrl());
		if (ParserManager.downloadMedia(entity)) {
			MediaExtManager.putExt(entity, "webview-" + UrlHashUtil.hashOf(tab.getUrlText()));
		}

    }

    /**
     * Used for m3u8 streams. VideoDownloadManager's task map is keyed by url. An existing task
     * only opens a dialog: state 11 picks the video_is_downloaded text and any other state picks
     * video_is_downloading. Confirming opens DownLoadActivity; cancelling only dismisses. With no
     * task, a new VideoTaskItem is started and a toast shown.
     */
    private void startOrPromptDownload(DetectedResource resource) {
		VideoTaskItem task = VideoDownloadManager.getInstance().getDownloadTaskMap().get(resource.getUrl());
		if (task != null) {
			Activity parentActivity = getActivity();
			CustomDialog dialog = new CustomDialog(parentActivity);
			// Nothing is shown when the activity is gone or finishing; the dialog object built
			// above is then simply dropped.
			if (parentActivity == null || parentActivity.isFinishing()) {
				return;
			} else {
				dialog.show();
				dialog.setMessageRes(task.getState() == 11 ? R.string.video_is_downloaded : R.string.video_is_downloading);

				dialog.setConfirmListener(v -> openDownloadList(dialog, parentActivity, v));

				dialog.setCancelListener(v -> dismissDialog(dialog, v));
			}
		} else {
			VideoTaskItem newTask = new VideoTaskItem(resource.getUrl(), resource.getFileName());
			VideoDownloadManager.getInstance().startDownload(newTask);
			Toast.makeText(BaseApp.ctx(), R.string.start_download, Toast.LENGTH_SHORT).show();
		}
	}

    /**
     * While the lock is held, pending message 107 is removed first, so the timed release scheduled
     * in onPause cannot fire later and clear navigation. Any error from the lock is printed and
     * swallowed.
     */
    private void releaseWakeLock() {
        try {
            if (wakeLock != null && wakeLock.isHeld()) {
                handler.removeMessages(107);
                wakeLock.release();
            }
        } catch (Throwable e) {
          e.printStackTrace();
        }
    }

    /**
     * Run from restoreState with the stored arguments. After TabGroup rebuilds its tabs, the ids
     * of the surviving tabs are collected, and PruneTabsTask deletes every other stored record off
     * the main thread. The selected tab is then brought on screen through onTabLoaded.
     */
    private void restoreTabs(Bundle bundle, Intent intent, long timestamp, boolean isRestoring) {
        tabManager.restore(bundle, timestamp, isRestoring, true);
        List<BrowserTab> tabs = tabManager.getTabs();
        Logger2.debug("PreloadTab", "Restore tab size: " + tabs.size());
        if (this.browserView != null) {
            this.browserView.stopLoading();
        }
        // The ids go into a separate list that only the background task holds.
        List<Long> tabIds = new ArrayList<>(tabs.size());
        for (BrowserTab tab : tabs) {
            tabIds.add(tab.getId());
        }
        BackgroundExecutor.execute(new PruneTabsTask(activity, tabIds));
        TabGroup tabGroup = tabManager;
        onTabLoaded(tabGroup.getSelected());
        EventReporter.trackEvent("popEventSetRecoverPagesSuccess");
    }

    /**
     * Keeps the application context rather than the activity, so a queued task does not hold on to
     * the activity.
     */
    private static class PruneTabsTask implements Runnable {
        private Context appContext;
        private List<Long> keepIds;
        PruneTabsTask(Context context, List<Long> tabIds) {
            appContext = context.getApplicationContext();
            keepIds = tabIds;
        }

        @Override
        public void run() {
            try {
                ContentResolver resolver = appContext.getContentResolver();
                // Delete stored rows whose ids are not kept; with no ids, delete all rows.
                if (keepIds == null || keepIds.size() == 0) {
                    resolver.delete(BrowserProvider2.Records.CONTENT_URI, null, null);
                    return;
                }

                // For keepIds [3, 7, 9] this builds "_id not in (3,7,9)"; the comma is left out
                // after the last id. The ids are Long values appended directly, so no selection
                // arguments are passed.
                int size = keepIds.size();
                StringBuilder where = new StringBuilder();
                where.append("_id");
                where.append(" not in (");
                for (int i = 0; i < size; i++) {
                    Long id = keepIds.get(i);
                    where.append(id);
                    if (i < size - 1) {
                        where.append(",");
                    }
                }
                where.append(")");
                resolver.delete(BrowserProvider2.Records.CONTENT_URI, where.toString(), null);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called from onTabRemoved. On a background thread it reads the "single_calculate" counter. It
     * posts message 1003 with the count only when the count is positive and both the adblock state
     * and notice flags are on. It reports the count as an event in every case, then resets the
     * counter so the next removal counts afresh.
     */
    private void scheduleAdblockCount(final BrowserTab tab) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int counts = AdblockPrefs.getCounter("single_calculate");
                if (counts > 0 && AdblockPrefs.getState() && AdblockPrefs.getNoticeState()) {
                    Message msg = new Message();
                    // handleMessage case 1003 turns arg1 into the count shown in the title.
                    msg.what = 1003;
                    msg.arg1 = counts;
                    handler.sendMessage(msg);
                }
                HashMap<String, String> eventInfo = new HashMap<>(1);
                eventInfo.put("adblock_match_success", String.valueOf(counts));
                EventTracker.track("adblock_match_success", eventInfo);
                AdblockPrefs.resetCounter("single_calculate");
            }
        });
    }

    private static void dismissDialog(CustomDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Confirm action of the dialog from startOrPromptDownload: closes the dialog before leaving
     * for the download list.
     */
    private static void openDownloadList(CustomDialog dialog, Activity parentActivity, View v) {
        dialog.dismiss();
        Intent intent = new Intent(parentActivity, DownLoadActivity.class);
        parentActivity.startActivity(intent);
    }

    /**
     * A click on the floating download button is broadcast as a ViewClickEvent through
     * EventBusHelper rather than handled here.
     */
    private static void notifyDownloadClick(View v) {
        EventBusHelper.postEvent(new ViewClickEvent(v));
    }

    @Override
    public void setCurrentTab(Tab tab) {
        if (browserView == null) {
            return;
        }
        // Exceptions from the view update are printed and swallowed, so a failing UI update does
        // not propagate to the caller.
        try {
            browserView.onTabLoaded(tab);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View getContentView() {
        return browserView.getWebView();
    }


    /**
     * Re-inflates the selected tab's error page layout for the new orientation. It is reached from
     * onConfigurationChanged only while canRestoreTabs is true.
     */
    private void setLandscapeMode(boolean mode) {
        BrowserTab selected = tabManager.getSelected();
        if (selected != null && selected.getErrorPageView() != null) {
            selected.getErrorPageView().inflateLayout(mode);
        }
    }


    @Override
    public void setTitle(String title) {
        if (browserView != null) {
            browserView.setTitle(title);
        }
    }


    @Override
    public void onReceivedError(BrowserTab tab, int errorCode, String description) {
        browserView.showErrorPage(tab, errorCode, description);
    }


    /**
     * Acts only on the currently selected tab. The web view is taken out of its webview_wrapper
     * and the tab's content view out of its parent, so either can be attached elsewhere later.
     * onTabLoaded calls this before changing the selection, because once another tab is selected
     * this returns early for the old one.
     */
    private void detachWebView(BrowserTab tab) {
        if (tab == null || tab != tabManager.getSelected()) {
            return;
        }
        WebView web = tab.getWebView();
        View contentView = tab.getContentView();
        if (web == null) {
            return;
        }
        FrameLayout webview_wrapper = contentView.findViewById(R.id.webview_wrapper);
        webview_wrapper.removeView(web);
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeView(contentView);
        }
    }

    /**
     * The first call for a tab inflates the tab layout without attaching it to webContainer, sizes
     * the status bar stub, registers the layout through addErrorView and wires the floating
     * download button. When the tab already holds a web view other than the reporting one, that
     * older view is removed from the wrapper.
     */
    @Override
    public void onPageStarted(BrowserTab browserTab, WebView webView) {
        if (browserTab == null) {
            return;
        }
        View view = browserTab.getContentView();
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.tab, webContainer, false);
            StatusBarUtils.setViewHeightById(view, R.id.immersion_bar_stub_web);
            browserTab.addErrorView(view);
            view.findViewById(R.id.float_resource_download).setOnClickListener(v -> notifyDownloadClick(v));
        }
        if (browserTab.getWebView() != webView && browserTab.getWebView() != null) {
            FrameLayout webview_wrapper = view.findViewById(R.id.webview_wrapper);
            webview_wrapper.removeView(browserTab.getWebView());
        }
    }


    @Override
    public void onDownloadStart(
            BrowserTab browserTab, String url,
            String userAgent, String contentDisposition,
            String mimeType, String contentType, long contentLength
    ) {
        if(sniffingEnabled && browserTab != null) {
			// The extension and MIME type come from the url alone through MimeTypeMap. For
			// example, ".../clip.m3u8" yields extension "m3u8", so the resource is flagged as m3u8
			// and goes to VideoDownloadManager, while ".../file.mp4" goes to saveResourceEntity.
			String extension = MimeTypeMap.getFileExtensionFromUrl(url);
			String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
			FileNameHelper helper = FileNameHelper.INSTANCE;
			String fileName = helper.buildFileName(extension, mime, BaseApp.ctx(), url, browserTab.getTitle());
			DetectedResource resource = new DetectedResource(url, fileName, extension, -1, BaseApp.ctx().getString(R.string.loading), TextUtils.equals("m3u8", extension));
			helper.getUsedFileNames().add(resource.getFileName());
			if (resource.isM3u8()) {
				startOrPromptDownload(resource);
			} else {
				saveResourceEntity(browserTab, resource);
				Toast.makeText(BaseApp.ctx(), R.string.start_download, Toast.LENGTH_SHORT).show();
			}

			// After the download is handed off, the tab is pointed back at its current history
			// entry. The entry's original url, or its plain url when that is empty, is loaded
			// again through onProgressChanged with sourceType 0. For a blank url, the entry's
			// title is shown as the current url instead.
			String originalUrl = null;
			WebView webView = browserTab.getWebView();
			if (webView != null) {
				WebBackForwardList backForwardList = webView.copyBackForwardList();
				if (backForwardList != null && backForwardList.getSize() > 0) {
					originalUrl = backForwardList.getItemAtIndex(backForwardList.getCurrentIndex()).getOriginalUrl();
					if (TextUtils.isEmpty(originalUrl)) {
						originalUrl = backForwardList.getItemAtIndex(backForwardList.getCurrentIndex()).getUrl();
					}
					if (!UrlChecker.isBlankUrl(originalUrl)) {
						onProgressChanged(browserTab, originalUrl, 0);
					}
					else {
						String title = backForwardList.getItemAtIndex(backForwardList.getCurrentIndex()).getTitle();
						browserView.setCurrentUrl(title);
					}
				}
			}

			// A tab not showing an error is then passed to onTabClosed, which goes through
			// closeCurrentTab when that tab is the selected one.
			if (!browserTab.isErrorShown()) {
				onTabClosed(browserTab);
			}
		}
    }


    /**
     * updateTabsUi first stops the selected web view. The page is then reloaded only when it had
     * reached at most 20 percent and its title is a special page. For example, progress 15 on a
     * special page reloads; progress 21 does not.
     */
    @Override
    public void dismissLoading() {
        updateTabsUi();
        WebView webView = tabManager.getSelected() == null ? null : tabManager.getSelected().getWebView();
        if (webView != null && webView.getProgress() <= 20 && UrlChecker.isSpecialPage(webView.getTitle())) {
            webView.reload();
        }
    }

    /**
     * With no active tab, getCurrentTab opens the home url; the returned tab is not needed here.
     */
    @Override
    public void onCustomViewHidden() {
        if (getActiveTab() == null) {
            getCurrentTab();
        }
    }

    /**
     * Undoes onShowCustomView: the selected web view is made visible again, and while browserView
     * reports loading it goes back and fullscreen is left.
     */
    @Override
    public void closeAllTabs() {
        if (tabManager.getSelected() != null && tabManager.getSelected().getWebView() != null) {
            tabManager.getSelected().getWebView().setVisibility(View.VISIBLE);
        }
        if (browserView.isLoading()) {
            browserView.goBack();
            ActivityUtils.setFullscreen(activity, false);
        }
    }


    @Override
    public String getCurrentUrl() {
        String url = null;

        // if a tab is active, return its current url
        final BrowserTab activeTab = getActiveTab();
        if (activeTab != null) {
            url = activeTab.getUrl();
        }
        // else return the web view's url
        else {
            WebView webView = getWebView();
            if (webView != null) {
                url = webView.getUrl();
            }
        }

        return url;
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    @Override
    public boolean isFullscreen() {
        return fullscreen;
    }

    /**
     * A null tab counts as active. For a secure page, message 1006 is scheduled 500 ms later;
     * handleMessage then clears the error view of whichever tab is selected at that moment.
     */
    @Override
    public boolean isTabActive(BrowserTab tab) {
        if (tab == null) {
            return true;
        }

        if (tab.isSecurePage()) {
            handler.sendEmptyMessageDelayed(1006, 500L);
            return true;
        }
        return false;
    }

    /**
     * Same steps as goBack, but it returns true only when the selected tab went back in its
     * history. Otherwise the tab is refreshed, progress is reset to 0 and false is returned.
     */
    @Override
    public boolean hasVideoView() {
        BrowserTab tab = tabManager.getSelected();
        if (tab != null && tab.canGoBack()) {
            tab.goBack();
            return true;
        }
        if (browserView != null) {
            if (tab != null) {
                tab.refresh();
            }
            browserView.setProgress(0);
        }
        return false;
    }


    @Override
    public WebView getWebView() {
        if (tabManager == null)
            return null;
        return tabManager.getWebView();
    }

    @Override
    public boolean shouldOverrideUrl(BrowserTab tab, WebView view, String url) {
        // Every url is passed to Tracker before UrlInterceptor decides whether the web view should
        // load it itself.
        Tracker.track(url);
        return urlInterceptor.shouldOverride(tab, view, url);
    }

    @Override
    public void hideKeyboard() {
        // Stops the selected web view's loading, then loads the bundled asset page host.html in
        // the selected tab.
        updateTabsUi();
        if (tabManager.getSelected() != null) {
            tabManager.getSelected().loadUrl("file:///android_asset/host.html", null, 0);
        }
    }

    @Override
    public void openFileChooser(ValueCallback<Uri[]> valueCallback, String mimeType, String capture) {
        // A fresh FileChooser is made for each request; its result comes back through
        // onActivityResult with request code 4.
        fileChooser = new FileChooser(this);
        fileChooser.open(valueCallback, mimeType, capture);
    }

    /**
     * key event callback methods
     */

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event == null) {
            return false;
        }
        // ACTION_DOWN goes to the activity's onKeyDown; every other action, including ACTION_UP
        // and ACTION_MULTIPLE, goes to onKeyUp.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            return activity.onKeyDown(event.getKeyCode(), event);
        }
        return activity.onKeyUp(event.getKeyCode(), event);
    }

    @Override
    public void onPageFinished(BrowserTab tab, WebView webv, String url) {
        browserView.updateTab(tab);
        // The web view's own url is used for the checks below, not the url argument, which is only
        // used as the second argument of the title updates.
        String pageUrl = webv == null ? null : webv.getUrl();

        // Urls of 50000 characters or more, such as large data urls, skip all the checks below.
        if (!TextUtils.isEmpty(pageUrl) && pageUrl.length() < 50000) {
            if (!SessionManager.getInstance().isPhoneBound() && BrowserNavigator.isSearchPage(pageUrl)) {
                // Counts search page visits while no phone is bound: a stored count of 2 becomes 3
                // before browserView.goForward is called.
                int times = BooleanPrefs.getInt("SEARCH_TIMES", 0);
                BooleanPrefs.putInt("SEARCH_TIMES", ++times);
                browserView.goForward();
            }

            if (pageUrl.startsWith("http://m.zhuishushenqi.com")) {
                if(UrlUtils.alwaysFalse(pageUrl)) {
                    browserView.setPrivateMode(true);
                }
            }

            // The title and history title are updated with the web view's current url and the
            // callback's url, which can differ after redirects.
            if (tab != null && !TextUtils.isEmpty(url)) {
                TabManager.getInstance().updateTitle(pageUrl, url);

                TabManager.getInstance().updateHistoryTitle(pageUrl, url);
            }
        }
    }

    /**
     * For the selected tab this goes through closeCurrentTab, which may finish the activity when
     * it is the last tab. For any other tab, closeTabAndDetach's detach step returns early, so the
     * tab is only removed from TabGroup.
     */
    @Override
    public void onTabClosed(BrowserTab tab) {
        BrowserTab selected = tabManager.getSelected();
        if (tab == selected) {
            closeCurrentTab();
            return;
        }
        closeTabAndDetach(tab);
    }

    /**
     * create tab
     */

    @Override
    public BrowserTab createTab(boolean hasFocus, boolean hasPriority) {
        BrowserTab tab = null;

        if (tabManager.hasTabs()) {
            tab = tabManager.getLastTab();
            if (hasFocus) {
                onTabLoaded(tab);
            }
        } else if (hasPriority) {
            tab = tabManager.getSelected();
            if (tab != null) {
                switchToTab(tab);
            }
        } else {
            browserView.showHome();
        }

        return tab;
    }

    @Override
    public WebViewProvider getTabPanel() {
        return webViewFactory;
    }


    @Override
    public void onShowCustomView(BrowserTab browserTab, View view, int requestedOrientation, WebChromeClient.CustomViewCallback customViewCallback) {
        if (browserTab == null) {
            return;
        }
        // Only a tab whose isErrorShown is true gets a custom view.
        if (!browserTab.isErrorShown()) return;

        // While browserView reports loading, the callback is told at once that the view is hidden,
        // refusing the custom view.
        if (browserView.isLoading() && customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
            return;
        }
        browserView.showCustomView(view, requestedOrientation, customViewCallback);
        if (browserTab.getWebView() != null) {
            // INVISIBLE rather than GONE keeps the web view's layout; closeAllTabs makes it
            // visible again and leaves fullscreen.
            browserTab.getWebView().setVisibility(View.INVISIBLE);
        }
        ActivityUtils.setFullscreen(activity, true);
        EventReporter.reportEvent("systemplayer");
        EventReporter.reportEvent("systemplayer_web");
    }

    @Override
    public void showMenu() {
        if (browserView != null) {
            browserView.stopLoading();
        }
    }


    @Override
    public boolean canRestoreTabs() {
        BrowserTab tab = tabManager.getSelected();
        return tab != null && tab.getErrorPageView() != null && tab.getErrorPageView().isCenterShowing();
    }

    /**
     * tab management methods
     */
    @Override
    public BrowserTab getCurrentTab() {
        // Opens the home url with focus, so the returned tab is also brought on screen.
        BrowserTab tab = openNewTab(SettingsManager.getInstance().getHomeUrl(), true, false, 0);
        return tab;
    }

    @Override
    public void refreshTabList() {
        BrowserTab tab = tabManager.getSelected();
        if (tab != null) {
            tab.reloadPage();
        }
    }


    @Override
    public void restoreState() {
        BrowserTab selected = tabManager.getSelected();
        tabManager.remove(selected);
        browserView.setTabCount(8);
        if (restoreState != null) {
            restoreTabs(this.restoreState.bundle, this.restoreState.intent, this.restoreState.timestamp, this.restoreState.isRestoring);
        }
    }


    @Override
    public void onReceivedTitle(WebView webView, String text) {
        if (browserView == null) {
            return;
        }
        if (webView != null) {
            // The cast requires every web view reporting here to be a BrowserWebView; any other
            // WebView throws ClassCastException. The last click position is passed on as the
            // scroll position.
            BrowserWebView browserWebView = (BrowserWebView) webView;
            int x = (int) browserWebView.getClickX();
            int y = (int) browserWebView.getClickY();
            browserView.setScrollPosition(x, y);
        }
        browserView.setRefreshing(true);
        // The received text is opened as a url through openNewTab without focus or priority.
        openNewTab(text, false, false, 0);
    }


    @Override
    public TabGroup getTabController() {
        return tabManager;
    }

    @Override
    public boolean isHomePage() {
        BrowserTab tab = tabManager.getSelected();
        if (tab != null) return !UrlUtils.alwaysFalse(tab.getUrl());
        return false;
    }


    @Override
    public void onFaviconReceived(BrowserTab tab, WebView webView, Bitmap bitmap) {
        // Offline, the web view is told the network is unavailable before the tab is refreshed on
        // screen.
        if (!NetworkUtils.isOnline() && webView != null) {
            webView.setNetworkAvailable(false);
        }
        browserView.openInNewTab(tab);
        browserView.closeTab(tab);
        browserView.onTabLoaded(tab);
    }

    /**
     * activity handling routines
     */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only request code 4 with an existing chooser is handled; other results are ignored here.
        if (requestCode == 4 && fileChooser != null) {
            fileChooser.handleResult(resultCode, intent);
        }
    }

    /**
     * helper methods
     */

    @Override
    public boolean isTabLoading(BrowserTab tab) {
        // True only for the tab that TabGroup currently has selected, compared by identity.
        return tab == tabManager.getSelected();
    }

    @Override
    public int getTabCount() {
        if (tabManager == null) {
            return 0;
        }
        return tabManager.getCount();
    }

    @Override
    public BrowserTab getActiveTab() {
        return tabManager.getSelected();
    }

    @Override
    public void setNightMode(boolean nightMode) {
        // The error page only follows night mode while canRestoreTabs is true. Every tab's web
        // view is cast to BrowserWebView, so all tabs share the new mode.
        if (canRestoreTabs()) {
            BrowserTab tab = tabManager.getSelected();
            if (tab != null && tab.getErrorPageView() != null) {
                tab.getErrorPageView().setNightMode(nightMode);
            }
        }

        List<BrowserTab> tabs = getTabController().getTabs();
        for (BrowserTab tab : tabs) {
            WebView webview = tab.getWebView();
            if (webview != null) ((BrowserWebView) webview).setNightMode(nightMode);
        }
    }

    @Override
    public void onProgressChanged(final BrowserTab tab, final String url, final int sourceType) {
        // Delegates with no extra headers, so a null tab falls through to createTab in
        // loadUrlWithHeaders.
        loadUrlWithHeaders(tab, url, null, sourceType);
    }

    @Override
    public boolean canGoBack() {
        BrowserTab current = getActiveTab();
        return current != null && current.canGoBack();
    }

    @Override
    public void goBack() {
        BrowserTab current = getActiveTab();
        if (current != null && current.canGoBack()) {
            current.goBack();
        } else if (browserView != null) {
            if (current != null) {
                current.refresh();
            }
            browserView.setProgress(0);
        }
    }

    @Override
    public void closeCurrentTab() {
        // Passing false lets removeCurrentTab close the tab only after its replacement has been
        // brought on screen.
        removeCurrentTab(false);
    }

    @Override
    public void setTabSelected(BrowserTab tab, boolean selected) {
        String url = tab == null ? null : tab.getUrlText();

        // Urls are recorded unless they are empty, start with "about:" in any letter case, or are
        // special pages. For example, "About:blank" is skipped because regionMatches compares the
        // first six characters ignoring case.
        if (!TextUtils.isEmpty(url) && !url.regionMatches(true, 0, "about:", 0, 6) && !UrlChecker.isSpecialPage(url)) {
            TabManager.getInstance().recordUrl(url);
        }
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    /**
     * The last remaining tab is removed and the activity is finished. Otherwise the replacement is
     * the tab after the selected index, else the one before it, else a new home tab opened with
     * priority. For tabs [A, B, C] with B selected (index 1), C is chosen.
     */
    protected void removeCurrentTab(boolean selectReplacement) {
        if (tabManager.getCount() == 1) {
            tabManager.remove(getActiveTab());
            activity.finish();
            return;
        }
        BrowserTab selected = tabManager.getSelected();
        int selectedIndex = tabManager.getSelectedIndex();
        BrowserTab newSelectedTab;

        int indexPlus = selectedIndex + 1;
        if (tabManager.getTabAt(indexPlus) != null) {
            // 选中新的Tab
            newSelectedTab = tabManager.getTabAt(indexPlus);
        } else {
            int indexMinus = selectedIndex - 1;
            if (tabManager.getTabAt(indexMinus) != null) {
                // 选中
                newSelectedTab = tabManager.getTabAt(indexMinus);
            } else {
                // 新开一个Tab
                newSelectedTab = openNewTab(SettingsManager.getInstance().getHomeUrl(), false, true, 0);
            }
        }
        // The replacement is selected before onTabClosed, so the old tab is no longer selected and
        // onTabClosed takes the closeTabAndDetach path rather than calling back into
        // closeCurrentTab.
        if (selectReplacement) {
            tabManager.select(newSelectedTab);
            onTabClosed(selected);
        } else if (isTabPinned(newSelectedTab)) {
            onTabClosed(selected);
        }

    }

    @Override
    public void onTabSelected(BrowserTab tab) {
        if (tab == null) {
            return;
        }
        if (browserView != null) {
            browserView.showTab(tab);
        }
    }

    @Override
    public boolean isViewActive() {
        return browserView != null && browserView.isShowingHome();
    }

    /**
     * A null tab is replaced by createTab(true, true), which may itself return null, and then
     * nothing is loaded. The share dialog and the interceptor popup are dismissed before loading.
     */
    public void loadUrlWithHeaders(final BrowserTab tab, final String url, Map<String, String> additionalHttpHeaders, int sourceType) {
        final BrowserTab targetTab;
        if (tab == null) {
            targetTab = createTab(true, true);
        } else {
            targetTab = tab;
        }
        if (targetTab!= null) {
            ShareDialog shareDialog;
            if ((shareDialog = browserView.getShareDialog()) != null && shareDialog.isShowing()) {
                shareDialog.dismiss();
            }
            if (urlInterceptor != null && urlInterceptor.isShowing()) {
                urlInterceptor.dismiss();
            }
            String urlToLoad = url;
            if (!UrlUtils.isUrl(url) && UrlUtils.isUrl("http://" + url)) {
                urlToLoad = "http://" + url;
            }
            targetTab.loadUrl(urlToLoad, additionalHttpHeaders, sourceType);
            browserView.showTab(targetTab);
        }
    }

    /**
     * The detach step only has an effect for the selected tab; for other tabs, this only removes
     * the tab from TabGroup.
     */
    public void closeTabAndDetach(BrowserTab browserTab) {
        detachWebView(browserTab);
        tabManager.remove(browserTab);
    }


    /**
     * A tab that is not selected is brought on screen through isTabPinned, and a selected one
     * through onTabLoaded directly, so both cases end in onTabLoaded.
     */
    protected void switchToTab(BrowserTab browserTab) {
        detachWebView(browserTab);
        tabManager.add(browserTab);
        browserView.addTab(browserTab);
        if (tabManager.getSelected() != browserTab) {
            isTabPinned(browserTab);
        } else {
            onTabLoaded(browserTab);
        }
    }

    public void loadUrlInCurrentTabWithHeaders(String url, Map<String, String> headers, int sourceType) {
        // Requires a selected tab; with none, getSelected returns null and the call throws.
        tabManager.getSelected().loadUrl(url, headers, sourceType);
    }


    @Override
    public String getCurrentTitle() {
        String title = null;
        if (tabManager == null) {
            return null;
        }
        // The live web view's title comes first; the tab's stored title is used only when that is
        // empty.
        WebView webView = tabManager.getWebView();
        if (webView != null) {
            title = webView.getTitle();
        }
        if (TextUtils.isEmpty(title)) {
            BrowserTab selected = tabManager.getSelected();
            if (selected != null) {
                title = selected.getTitle();
            }
        }
        return title;
    }

    @Override
    public boolean isTabPinned(BrowserTab tab) {
        BrowserTab selected = tabManager.getSelected();
        if (tab == null || tab == selected) {
            return false;
        }
        onTabLoaded(tab);
        return true;
    }

    @Override
    public Bundle saveState() {
        Bundle bundle = new Bundle();
        tabManager.saveState(bundle);
        // The date is added only when TabGroup wrote something, so an empty bundle still means
        // there are no tabs to restore.
        if (!bundle.isEmpty()) {
            bundle.putSerializable("lastActiveDate", Calendar.getInstance());
        }
        return bundle;
    }

    @Override
    public void onTabLoaded(BrowserTab tab) {
        if (tab == null) {
            return;
        }
        // The previously active tab is detached before select, because detachWebView only acts on
        // the selected tab and would do nothing for it afterwards.
        if (tab != getActiveTab() && getActiveTab() != null) {
            detachWebView(getActiveTab());
        }
        View webView = tab.getWebView();
        if (webView != null) {
            webView.setOnTouchListener(null);
        }
        // Selection is changed in TabGroup first, then BrowserView is updated in the order
        // switchToTab, closeTab, onTabLoaded, showTab.
        tabManager.select(tab);
        browserView.switchToTab(tab);
        browserView.closeTab(tab);
        browserView.onTabLoaded(tab);
        browserView.showTab(tab);
    }

    /**
     * The URL is loaded only when both the tab and url are non-null.
     */
    @Override
    public BrowserTab openNewTab(String url, boolean hasFocus, boolean hasPriority, int sourceType) {
        // createTab may hand back an existing tab, so the url can be loaded into a tab that was
        // already open.
        BrowserTab newTab = createTab(hasFocus, hasPriority);
        if (newTab != null && url != null) {
            onProgressChanged(newTab, url, sourceType);
        }
        return newTab;
    }

    @Override
    public void resetTabBar() {
        BrowserTab selected = tabManager.getSelected();
        if (selected != null && selected.getContentView() != null) {
            selected.getContentView().findViewById(R.id.webview_wrapper).setVisibility(View.GONE);
            selected.onDetach();
        }
    }

    @Override
    public void dismissPopups() {
        BrowserTab selected = tabManager.getSelected();
        if (selected != null && selected.getContentView() != null) {
            View webviewWrapper = selected.getContentView().findViewById(R.id.webview_wrapper);
            webviewWrapper.setVisibility(View.VISIBLE);
            selected.showGuide();
        }
    }

    /**
     * Only stores the arguments. The restore itself runs later, in restoreState.
     */
    @Override
    public void restoreFromIntent(Bundle bundle, Intent intent, long timestamp, boolean isRestoring) {
        this.restoreState = new RestoreState();
        this.restoreState.bundle = bundle;
        this.restoreState.intent = intent;
        this.restoreState.timestamp = timestamp;
        this.restoreState.isRestoring = isRestoring;
    }

    @Override
    public boolean isMenuShowing() {
        if (getActiveTab() != null && getActiveTab().isBlank())
            return true;
        return false;
    }


    @Override
    public View getToolbarView() {
        return this.browserView.getHomeView();
    }


    @Override
    public View getBottomBarView() {
        if (this.browserView == null) {
            return null;
        }
        return this.browserView.getErrorView();
    }


    @Override
    public boolean isCustomViewShowing() {
        BrowserTab current = getActiveTab();
        return current != null && current.isHome();
    }


    @Override
    public void onHistoryChanged(String url, int progress) {
        // The progress argument is passed on as the sourceType of the load, with no headers.
        loadUrlInCurrentTabWithHeaders(url, (Map) null, progress);
    }


    @Override
    public void updateTabsUi() {
        BrowserTab selected = tabManager.getSelected();
        // Only when a web view exists is its loading stopped and the selected tab passed to
        // BrowserView.
        WebView webView = getWebView();
        if (webView != null) {
            webView.stopLoading();
            browserView.selectTab(selected);
        }
    }


    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // Only landscape and portrait are handled; any other orientation value leaves the error
        // page as it is.
        if (configuration != null && canRestoreTabs()) {
            int orientation = configuration.orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setLandscapeMode(true);
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                setLandscapeMode(false);
            }
        }
    }

    /**
     * lifecycle
     */

    @Override
    public void onDestroy() {
        // The registry entry is removed first, so other components stop finding this controller
        // while teardown runs.
        BrowserServiceRegistry.getInstance().unregisterService("BrowserActivity_webview_controller");
        // Also removes pending message 107 while the lock is held, so no timed release runs after
        // destroy.
        releaseWakeLock();
        FileChooser currentChooser = fileChooser;
        if (currentChooser != null && !currentChooser.isDone()) {
            // Result code 0 is Activity.RESULT_CANCELED, so a chooser still waiting is completed
            // as cancelled with no data.
            fileChooser.handleResult(0, null);
            fileChooser = null;
        }
        if (tabManager != null) {
            BrowserTab selected = tabManager.getSelected();
            if (selected != null) {
                closeTabAndDetach(selected);
            }
            tabManager.destroy();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        BrowserTab selected = tabManager.getSelected();
        if (selected != null) {
            WebView webView = selected.getWebView();
            // Only key-down events are handled here; returning false for anything else lets the
            // platform process the key.
            if (keyEvent == null || keyEvent.getAction() != 0) {
                return false; // ACTION_UP -> forward event to Android
            }
            else if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(
                        "GeneralVolumeKeysBehaviour", false) &&
                    !UrlChecker.isSpecialPage(webView == null ? "" : webView.getUrl())) {
                // With the "GeneralVolumeKeysBehaviour" preference on and a page that is not
                // special, volume keys scroll the page by one screen and then direct the volume
                // keys to the music stream. Without a web view, the key is still consumed and the
                // voice call stream is chosen instead.
                if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                    if (webView != null) {
                        webView.pageUp(false);
                        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
                        return true;
                    }
                    activity.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                    if (webView != null) {
                        webView.pageDown(false);
                        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
                        return true;
                    }
                    activity.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
                    return true;
                } else if ((keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_TAB) &&
                        webView != null && webView.hasFocus() && browserView.canGoForward()) {
                    return true;
                }
            }
        }
        return false;
    }


    @Override
    public void onPause() {
        BrowserTab selected = getActiveTab();
        if (selected != null) {
            // Nothing happens without an active tab: no pause, no wake lock and no timer.
            selected.pause();

            try {
                if (wakeLock == null) {
                    // A partial wake lock keeps the CPU running while the screen is off. It is
                    // created once with the tag "Browser" and acquired on every pause.
                    PowerManager powerManager = (android.os.PowerManager) activity.getSystemService(android.content.Context.POWER_SERVICE);
                    wakeLock = powerManager.newWakeLock(android.os.PowerManager.PARTIAL_WAKE_LOCK, "Browser");
                }
                wakeLock.acquire();
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // 300000 ms is five minutes. If onResume has not released the lock by then,
            // handleMessage case 107 releases it and clears navigation.
            handler.sendMessageDelayed(handler.obtainMessage(107), 300000L);
        }
    }


    @Override
    public void onResume() {
        // Clears the background flag set in onSaveInstanceState, resumes the selected tab and
        // releases the wake lock, which also cancels the timed release.
        SettingsManager.getInstance().setBackgrounded(false);
        BrowserTab selected = tabManager.getSelected();
        if (selected != null) selected.resume();
        releaseWakeLock();
        tabManager.getSelected();
    }

    @Override
    public void onSaveInstanceState() {
        // Marks the app as backgrounded; onResume clears the flag again.
        SettingsManager.getInstance().setBackgrounded(true);
        // 保存应用退出时间
        BooleanPrefs.putLong("app_last_pause_time", System.currentTimeMillis());

        // 只有首页标签
        BooleanPrefs.putBoolean("app_last_pause_one_tab_home", tabManager.isOnlyHomeTab());

        browserView.onTabsChanged();
        KeyboardUtils2.hideSoftInput(activity);
    }

    @Override
    public void onTabRemoved(BrowserTab tab) {
        // After the view updates, the adblock counter collected while the tab loaded is reported
        // and reset.
        browserView.onTabCommitted(tab);
        browserView.updateTab(tab);
        this.scheduleAdblockCount(tab);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Sent by scheduleAdblockCount. The first time, while the tips flag is unset, the
            // count is passed to setTabCount and the flag is set. The title shows the count capped
            // at "99+": 42 shows "42" and 150 shows "99+".
            case 1003:
                int counts = msg.arg1;
                if (!AdblockPrefs.getAdsBlockTips()) {
                    browserView.setTabCount(counts);
                    AdblockPrefs.setAdsBlockTips();
                }
                if (counts > 99) {
                    browserView.setTitle("99+");
                } else {
                    browserView.setTitle(String.valueOf(counts));
                }
                break;
            // Sent by isTabActive 500 ms after a secure page is seen.
            case 1006:
                BrowserTab tab = getTabController().getSelected();
                if (tab != null) {
                    tab.clearErrorView();
                }
                break;
            // Sent by onPause five minutes after pausing. Navigation is cleared only when the lock
            // was still held, meaning onResume had not run in between.
            case 107:
                try {
                    if (wakeLock != null && wakeLock.isHeld()) {
                        wakeLock.release();
                        getTabController().clearNavigation();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageReady(BrowserTab browserTab, WebView webView) {
        // Same network check as onFaviconReceived, followed by the same last two view updates but
        // without openInNewTab.
        if (!NetworkUtils.isOnline() && webView != null) {
            webView.setNetworkAvailable(false);
        }
        browserView.closeTab(browserTab);
        browserView.onTabLoaded(browserTab);
    }


    @Override
    public boolean hasHistory() {
        // True whenever a tab is selected, regardless of its back or forward history.
        return tabManager.getSelected() != null;
    }


    @Override
    public void onMenuClosed() {
        BrowserTab selected = tabManager.getSelected();
        // The selected tab is closed when its web view has no history entries. A tab without a
        // web view is left open.
        if (selected != null && selected.getWebView() != null && selected.getWebView().copyBackForwardList().getSize() == 0) {
            closeCurrentTab();
        }
    }

    @Override
    public void goForward() {
        // A tab's isHome tells whether its page can go forward, and its onStart goes forward.
        BrowserTab current = getActiveTab();
        if (current != null && current.isHome()) {
            current.onStart();
        }
    }

    @Override
    public void setToolbarVisible(boolean visible) {
        // The visible flag is passed straight to BrowserView's fullscreen setting, without
        // changing the fullscreen field of this class.
        browserView.setFullscreen(visible);
    }
}
