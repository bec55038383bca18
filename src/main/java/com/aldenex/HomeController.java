/*
 * Drives the browser home screen and connects its view, its tab controller and the tab switcher to
 * the hosting activity. The constructor registers this object with the service registry and the
 * Otto bus, then builds its helpers; initOnCreate restores tabs after that, and registerEventBus
 * adds the EventBus subscribers that onDestroy later removes. Lifecycle, key and activity-result
 * calls from the activity are forwarded to the home view and the tab controller. EventBus handlers
 * keep the floating download button on the active tab in step with the resource caches for the
 * current URL, and open the matching resource dialogs when it is tapped.
 */
package com.aldenex;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebIconDatabase;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.app.core.BooleanPrefs;
import com.app.core.CollectionUtils;
import com.app.core.Analytics;
import com.app.core.UrlHashUtil;
import com.app.core.ViewClickEvent;
import com.app.core.BackgroundExecutor;
import com.app.core.IntentSourceReader;
import com.app.core.StorageHelper;
import com.app.core.SessionNotifier;
import com.app.core.DetectedResourcesEvent;
import com.app.core.UnitValue;
import com.app.core.ContextMenuController;
import com.app.core.HotWordsView;
import com.app.core.BottomBarManager;
import com.app.core.BrowserServiceRegistry;
import com.app.core.Logger2;
import com.app.core.StatusBarHelper;
import com.app.core.SettingsManager;
import com.app.core.BundleBuilder;
import com.app.core.HomeActionClickedEvent;
import com.app.core.WeakHandler;
import com.app.core.BrowserWindow;
import com.app.core.MessageCallback;
import com.app.core.DeviceIds;
import com.app.core.DetectedResourceDialog;
import com.app.core.StateCoordinator;
import com.app.core.BrowserLauncher;
import com.app.core.SessionManager;
import com.app.core.AdblockPrefs;
import com.app.core.TutorialDialogFragment;
import com.app.core.InstagramPageEvent;
import com.app.core.BlockPageEvent;
import com.app.core.BrowserView;
import com.app.core.SupportSheetFragment;
import com.app.core.ResourcePreviewDialog;
import com.app.core.BrowserTab;
import com.app.core.PreviewedResourceEvent;
import com.app.core.ResourceDialogFragment;
import com.app.core.NovelLoginEvent;
import com.app.core.LocalServerState;
import com.app.core.DetectedResourceEvent;
import com.app.core.WebUrlChangedEvent;
import com.app.core.EventBusHelper;
import com.aldenex.bottomnav.model.BottomBarModel;
import com.aldenex.downloadprovider.downloads.DownloadHelpers;
import com.aldenex.homepages.hotwords.db.HotWordsEntity;
import com.aldenex.homepages.NavSiteScreenshotCache;
import com.aldenex.provider.BrowserProvider2;
import com.aldenex.utils.BusProvider;
import com.aldenex.webframe.SystemAllowGeolocationOrigins;
import com.aldenex.webframe.TabSwitcherController;
import com.aldenex.webframe.BrowserController;
import com.drasavik.instagram.video.downloader.R;
import com.drasavik.lib_base.log.IGLog;
import com.drasavik.lib_base.utils.AppUtils;
import com.drasavik.lib_parser.resources.ResourceManager;
import com.drasavik.lib_parser.resources.bean.DetectedResource;
import com.drasavik.lib_parser.resources.bean.PreviewedResourcesSummary;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeController implements HotWordsView, MessageCallback
{
	/**
	 * Starts as true so the first onResume runs; onPause and onResume check it to ignore a
	 * repeated call of the same kind.
	 */
	private boolean paused = true;
	private String pendingUrl;
	private BrowserWindow tabManager;
	private TabSwitcherController dialogHost;
	private ContextMenuController contextMenuHelper;
	private BrowserActivity.HostCallback activityHost;
	private StateCoordinator stateSaver;
	private final HomeUiManager homeView;
	private WeakHandler handler;
	/**
	 * -1 until the first onResume, which sets it to 1 and queues message 1005 after 10000 ms; each
	 * later resume queues it after 2000 ms.
	 */
	private int resumeState = -1;
	private SystemAllowGeolocationOrigins geolocationOrigins;
	private FragmentActivity activity;

	/**
	 * The order of steps matters: homeView must exist before initTabController, because
	 * BrowserController takes it; initDialogHost needs both tabManager and homeView's custom view
	 * container; setTabManager runs last, once tabManager is built.
	 */
	public HomeController(BrowserActivity.HostCallback activityHost,
						  FrameLayout webParent, FragmentActivity activity)
	{
		super();
		this.activityHost = activityHost;
		this.activity = activity;
		BrowserServiceRegistry.getInstance()
				.registerService("BrowserActivity_Homepage", this);
		BrowserServiceRegistry.getInstance()
				.registerService("BrowserActivity_Search", new BrowserLauncher());
		BusProvider.getInstance()
				.register(this);

		// saveState and handleNewIntent delegate to this coordinator, and onDestroy stops it.
		stateSaver = StateCoordinator.create(this);
		stateSaver.start();

		// Receives this object as its callback, so delayed messages such as 1004 and 1005 come
		// back through handleMessage.
		handler = new WeakHandler(this);
		geolocationOrigins = new SystemAllowGeolocationOrigins(activityHost.getActivity().getApplicationContext());
		geolocationOrigins.start();
		homeView = new HomeUiManager(activityHost, this, webParent);
		initTabController();
		initDialogHost(homeView);
		homeView.setTabManager(tabManager);
	}

	/**
	 * Converts both timestamps to seconds and the gap to hours. For example, a last pause 3 hours
	 * ago gives dt = 3 and passes, while 5 hours fails. With no saved time, preTime is 0 and dt is
	 * huge, so the result is false. The result is also false when the last pause left a single
	 * home tab, or when recovery_app is off (default true).
	 */
	private boolean shouldRestoreSession()
	{
		long preTime = BooleanPrefs.getLong("app_last_pause_time", 0L);
		preTime = preTime / 1000;
		boolean preOneTabHome = BooleanPrefs.getBoolean("app_last_pause_one_tab_home", false);
		long currentTime = System.currentTimeMillis() / 1000;
		float dt = (currentTime - preTime) / 3600f;
		Logger2.debug("wb", "currentTime:" + currentTime + " pre time:" + preTime + "  " + dt);
		return (dt <= 4f && !preOneTabHome && BooleanPrefs.getBoolean("recovery_app", true));
	}

	/**
	 * Must run after initTabController, since the switcher is built on tabManager.
	 */
	private void initDialogHost(BrowserView home)
	{
		dialogHost = new TabSwitcherController(
				tabManager,
				home.getCustomViewContainer());
	}

	private void initTabController()
	{
		// Registered with SettingsManager here; onDestroy unregisters it.
		tabManager = new BrowserController(activityHost.getActivity(), homeView);
		SettingsManager.getInstance()
				.register(tabManager);
	}

	private void restoreTabs(Bundle icicle, Intent intent, long lastUsedTabId,
							 boolean recreate)
	{
		// -1 means initOnCreate restored no tab, so all saved records are deleted on a background
		// thread (the null keep list means delete everything).
		if (lastUsedTabId == -1) {
			BackgroundExecutor
					.execute(new StaleRecordsCleaner(activityHost.getActivity(), null));
		} else {
			tabManager.restoreFromIntent(icicle, intent, lastUsedTabId, recreate);
			// When a session is restored recently enough, a tooltip is shown and message 1004
			// hides it after 10 seconds.
			if (shouldRestoreSession()) {
				homeView.showRestoreTooltip();
				handler.sendEmptyMessageDelayed(1004, 10000);
			}
		}

		if (!Browser.isFirstLaunch()) {
			homeView.showUrlClipboard();
		}


		// Shortcut launches and the "news_push" action are not passed to SessionNotifier; any
		// other non-null intent is.
		if (intent != null) {
			boolean isUrlShorcut = intent.getBooleanExtra("urlShorcut", false);
			boolean isSearchShorcut = intent.getBooleanExtra("searchShorcut", false);
			if (!(isUrlShorcut || isSearchShorcut
					|| TextUtils.equals(intent.getAction(), "news_push"))) {
				SessionNotifier.notifyIntent(intent);
			}
		}
	}

	/**
	 * Used as the lambda for Analytics.logEvent; it adds the page host under "site_host" and
	 * returns null as its UnitValue.
	 */
	private static UnitValue addSiteHostParam(String url, BundleBuilder g)
	{
		final String host = UrlHashUtil.getHost(url);
		g.putString("site_host", host);
		return null;
	}

	private void showSiteNotSupported()
	{
		FragmentManager fm = activity.getSupportFragmentManager();
		// The tag check stops repeated events from stacking sheets, and showNow commits at once,
		// so the next lookup finds the sheet.
		if (fm.findFragmentByTag("SiteNotSupportedFragment") == null) {
			new SupportSheetFragment().showNow(fm, "SiteNotSupportedFragment");
		}
	}

	public WebView getCurrentWebView()
	{
		return tabManager.getWebView();
	}

	@Override
	public void setHotWordTitle(String title, int progress)
	{
		BrowserTab tab = tabManager.getActiveTab();
		tabManager.onProgressChanged(tab, title, progress);
	}

	/**
	 * Hides any custom view first, then opens the home tab with the given code.
	 */
	@Override
	public void setErrorCode(int errCode)
	{
		if (tabManager != null) {
			tabManager.onCustomViewHidden();
		}

		if (homeView != null) {
			homeView.openHomeTab(errCode);
		}
	}

	@Override
	public void setLoading(boolean loading)
	{
		homeView.setHomeTitleVisible(loading);
	}

	@Override
	public void setEditMode(boolean editMode)
	{
		if (tabManager != null) {
			tabManager.onCustomViewHidden();
		}

		// Looks for a bottom item with jumpType 5 and opens the collection page if one exists,
		// otherwise the special page; if the item list is null, neither page is opened.
		List<BottomBarModel.BottomItemData> items = BottomBarManager.getBottomItems();
		boolean hasTab = false;
		if (items != null) {
			for (BottomBarModel.BottomItemData item : items) {
				if (item != null && item.jumpType == 5) {
					hasTab = true;
					if (homeView != null) {
						homeView.openCollectionPage();
					}
					break;
				}
			}
			if (!hasTab) {
				if (homeView != null) {
					homeView.openSpecialPage();
				}
			}
		}
	}

	@Override
	public void showEmpty()
	{
		// With no active tab it only calls getCurrentTab; otherwise it resets the home progress to
		// 0.
		if (tabManager.getActiveTab() == null) {
			tabManager.getCurrentTab();
		} else {
			if (homeView != null) {
				homeView.setProgress(0);
			}
		}
	}

	public boolean isDialogShowing()
	{
		if (dialogHost != null) {
			return dialogHost.isSwitcherShown();
		}
		return false;
	}

	@Override
	public boolean isShowing()
	{
		if (homeView != null) {
			return homeView.isShowingHome();
		}
		return false;
	}

	public void initOnCreate(Bundle savedInstanceState, Intent intent)
	{
		boolean recreate = false;

		// recreate becomes true only when the saved lastActiveDate falls within the last 24 hours
		// and is not in the future. For example, a date 2 hours ago gives true, while a missing
		// bundle or a date 2 days old gives false.
		Calendar lastActiveDate = null;
		if (savedInstanceState != null) {
			lastActiveDate = (Calendar)savedInstanceState
					.getSerializable("lastActiveDate");
		}
		final Calendar clearDate = Calendar.getInstance();
		final Calendar oneDayAgo = Calendar.getInstance();
		oneDayAgo.add(Calendar.DAY_OF_MONTH, -1);
		if (lastActiveDate == null || lastActiveDate.before(oneDayAgo)
				|| lastActiveDate.after(clearDate)) {
			recreate = false;
		} else {
			recreate = true;
		}
		// The returned id is the tab to restore, or -1 when nothing was restored; in that case
		// session cookies are cleared.
		long currentTabId = tabManager.getTabController()
				.restoreTabs(savedInstanceState, recreate);
		if (currentTabId == -1) {
			try {
				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.removeSessionCookie();
			} catch (RuntimeException e) {
				e.printStackTrace();
			} catch (UnsatisfiedLinkError e) {
				e.printStackTrace();
			}
		}

		// restoreTabs uses the id to choose between deleting stale records and restoring from the
		// intent.
		restoreTabs(savedInstanceState, intent, currentTabId, recreate);
	}

	public BrowserView getHomeView()
	{
		return homeView;
	}

	public void showWebContextMenu(ContextMenu menu, View v,
								   ContextMenu.ContextMenuInfo menuInfo)
	{
		if (!(v instanceof WebView))
			return;

		// The helper is created on the first WebView context menu and reused after that; other
		// views return early.
		if (contextMenuHelper == null) {
			contextMenuHelper = new ContextMenuController();
		}

		contextMenuHelper.onCreateContextMenu(activityHost.getActivity(), tabManager, menu, v,
				menuInfo);
	}

	public boolean handleBackPressed(int keyCode, KeyEvent event)
	{
		// Returns true only for the back key while homeView reports its custom view hidden.
		if (keyCode == KeyEvent.KEYCODE_BACK && homeView.isCustomViewHidden()) {
			return true;
		}

		return false;
	}

	public void setDialogVisible(boolean visible)
	{
		if (dialogHost != null) {
			dialogHost.setTouchBlocked(visible);
		}
	}

	public void saveState(Bundle icicle)
	{
		if (tabManager != null) {
			// Tab state goes to stateSaver rather than into the given bundle; a failure there is
			// logged so that onSaveInstanceState on the tab controller still runs.
			Bundle homeState = tabManager.saveState();
			try {
				stateSaver.saveState(homeState);
			} catch (Exception e) {
				e.printStackTrace();
			}
			tabManager.onSaveInstanceState();
		}
	}

	public void showHomeIfNeeded()
	{
		// Does nothing on first launch; otherwise the clipboard URL prompt appears only when the
		// launching intent is not external.
		if (homeView == null || Browser.isFirstLaunch()) {
			return;
		}

		boolean isexternal = IntentSourceReader
				.isExternalIntent(activityHost.getActivity().getIntent());
		if (!isexternal) {
			homeView.showUrlClipboard();
		}
	}

	public void onHomeKeyPressed()
	{
		// onHomeReady is called only if the home page is showing, no open-screen ad is up,
		// onNightModeToggled returns false and the phone is bound.
		if (!isShowing() || activityHost == null
				|| activityHost.isOpenScreenAdShowing() || activityHost.onNightModeToggled()
				|| !SessionManager.getInstance().isPhoneBound()) {
			return;
		}

		if (activityHost != null) {
			activityHost.onHomeReady();
		}
	}

	@Override
	public void setVisible(boolean visible)
	{
		homeView.setPrivateMode(visible);
	}

	public void closeOverlays()
	{
		dialogHost.switchToPortraitAndShow();
	}

	public void handleNewIntent(Intent intent)
	{
		stateSaver.handleIntent(intent);
	}

	public void onLeaveHome()
	{
		dialogHost.hideSwitcher();
	}

	public void registerEventBus()
	{
		EventBusHelper.registerSubscriber(this);
	}

	public void dismissDialog()
	{
		if (dialogHost != null) {
			dialogHost.syncTabs();
		}
	}

	public boolean handleKeyDown(int keyCode, KeyEvent event)
	{
		// The menu key is consumed only when homeView.onNavigateHome handles it.
		if (KeyEvent.KEYCODE_MENU == keyCode) {
			if (homeView != null && homeView.onNavigateHome()) {
				return true;
			}
			return false;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Only a tracked, uncanceled back event is handled; onKeyDown starts tracking back
			// presses. The switcher gets the first chance, then homeView, and otherwise the event
			// is still consumed.
			if (event == null || !event.isTracking() || event.isCanceled()) {
				return false;
			}

			if (dialogHost != null && dialogHost.handleBackPress()) {
				return true;
			}

			if (homeView.onKeyEvent(keyCode, event)) {
				return true;
			}

			if (!homeView.isShowingHome()) {
				tabManager.hasVideoView();
			}

			return true;
		}

		return false;
	}

	@Override
	public void setButtonsState(boolean hasBack, boolean hasForward)
	{
		if (tabManager != null) {
			tabManager.onCustomViewHidden();
		}
		if (homeView != null) {
			homeView.openNewsPage(hasBack, hasForward);
		}
	}

	@Override
	public void clearHotWords()
	{
		if (tabManager != null) {
			// Asks the tab controller for a new tab, with both flags set to true.
			tabManager.createTab(true, true);
		}
	}

	@Override
	public void addHotWord(HotWordsEntity entity)
	{
        if (activityHost != null) {
            LocalServerState.addHotWord(activityHost.getActivity(), homeView, entity);
        }
	}

	@Override
	public void updateHotWord(HotWordsEntity entity, final int progress)
	{
		// An entity that fails LocalServerState.isValidHotWord is ignored; a valid one is attached
		// to the active tab and its url is passed on with the progress.
		if (!LocalServerState.isValidHotWord(entity)) {
			return;
		}

		BrowserTab tab = tabManager.getActiveTab();
		if (tab != null) {
			tab.setHotWord(entity);
		}

		setHotWordTitle(entity.url, progress);
	}

	// 1003: blocked-ads counter update, 1004: restore tooltip timeout
	@Override
	public void handleMessage(Message message)
	{
		// Any other what value, including 1005, falls through with no action.
		int what = message.what;
		if (what == 1003) {
			Logger2.info("HomeController", "show the toast and clear the adb number.....");
			// arg1 carries the count. The first time, when the tip has not been shown yet, it is
			// also set as the tab count and the tip is marked as shown. The badge caps at 99: 150
			// shows "99+" and 42 shows "42".
			int count = message.arg1;
			if (!AdblockPrefs.getAdsBlockTips()) {
				homeView.setTabCount(count);
				AdblockPrefs.setAdsBlockTips();
			}
			String badge = count > 99 ? "99+" : String.valueOf(count);
			homeView.setTitle(badge);
		} else if (what == 1004) {
			homeView.hideRestoreTooltip();
		}
	}

	// Deletes every record whose id is not in the kept list (all records when the list is empty)
	private static class StaleRecordsCleaner implements Runnable
	{
		/**
		 * A null or empty list makes run delete every record.
		 */
		private List<Long>				keepIds;

		private Context					appContext;

		StaleRecordsCleaner(Context context, List<Long> keep)
		{
			// Keeps only the application context, so the background task does not hold the
			// activity.
			this.appContext = context.getApplicationContext();
			this.keepIds = keep;
		}

		@Override
		public void run()
		{
			try {
				ContentResolver resolver = appContext.getContentResolver();
				if (keepIds == null || keepIds.size() == 0) {
					resolver.delete(BrowserProvider2.Records.CONTENT_URI, null,
							null);
				} else {
					// Builds the selection inline from the ids. For example, keep ids [3, 7, 9]
					// give "_id not in (3,7,9)"; no selection arguments are used.
					final int size = keepIds.size();
					final StringBuilder builder = new StringBuilder();
					builder.append("_id").append(" not in (");
					for (int i = 0; i < size; i++) {
						builder.append(keepIds.get(i));
						if (i < (size - 1)) {
							builder.append(",");
						}
					}
					builder.append(")");
					resolver.delete(BrowserProvider2.Records.CONTENT_URI,
							builder.toString(), null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void onConfigurationChanged(Configuration newConfig)
	{
		// A null configuration is ignored; otherwise the home view, then the switcher, react, and
		// the status bar style is applied again.
		if (newConfig == null) {
			return;
		}

		homeView.onScreenRotate(newConfig);
		if (dialogHost != null) {
			dialogHost.onConfigurationChanged(newConfig);
		}

		StatusBarHelper.applyMeizuLightStatusBar(activityHost.getActivity());
	}

	public void onDestroy()
	{
		// Removes this object from both buses, then releases the tabs, the icon database, the
		// geolocation origins, the settings listener, stateSaver and homeView.
		EventBusHelper.unregisterSubscriber(this);
		BusProvider.getInstance()
				.unregister(this);
		NavSiteScreenshotCache.getInstance().clearListeners();
		if (tabManager != null) {
			tabManager.onDestroy();
		}

		WebIconDatabase.getInstance()
				.close();
		geolocationOrigins.stop();
		geolocationOrigins = null;
		SettingsManager.getInstance()
				.unregister();
		if (stateSaver != null) {
			stateSaver.stop();
		}

		if (homeView != null) {
			homeView.release();
		}
	}

	public void onPause()
	{
		// closeAllTabs runs before the paused check, so it happens on every call while homeView
		// reports loading, even a repeated pause.
		final boolean isDialogShowing = homeView.isLoading();
		if (isDialogShowing) {
			tabManager.closeAllTabs();
		}

		if (paused) {
			Log.e("HomeController", "BrowserActivity is already paused.");
			return;
		}
		paused = true;

		tabManager.onPause();
		homeView.onPageHidden();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key is consumed here and its tracking started, so handleKeyDown later sees
		// isTracking() as true; every other key goes to the tab controller.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event != null) {
				event.startTracking();
			}
			return true;
		}
		return tabManager.onKeyDown(keyCode, event);
	}

	public void onResume()
	{
		if (!paused) {
			Log.e("HomeController", "BrowserActivity is already resumed.");
			return;
		}
		paused = false;

		if (tabManager != null) {
			tabManager.onResume();
		}
		if (homeView != null) {
			homeView.onHomePageResumed();
		}

		// Any pending URL is dropped on resume.
		if (pendingUrl != null) {
			pendingUrl = null;
		}

		if (resumeState == -1) {
			resumeState = 1;
			handler.sendEmptyMessageDelayed(1005, 10000);
		} else {
			handler.sendEmptyMessageDelayed(1005, 2000);
		}
	}

	@Override
	public void setProgressVisible(boolean visible)
	{
		if (tabManager != null) {
			tabManager.onCustomViewHidden();
		}

		// jumpType 4 takes priority over 5. For example, items of types [5, 4] open the special
		// page; with neither type present showEmpty runs; with a null list nothing opens.
		List<BottomBarModel.BottomItemData> items = BottomBarManager.getBottomItems();
		boolean hasSpecialPage = false;
		boolean hasTab = false;
		if (items != null) {
			for (BottomBarModel.BottomItemData item : items) {
				if (item != null && item.jumpType == 4) {
					hasSpecialPage = true;
					if (homeView != null) {
						homeView.openSpecialPage();
					}
					break;
				}
			}
			if (!hasSpecialPage) {
				for (BottomBarModel.BottomItemData item : items) {
					if (item != null && item.jumpType == 5) {
						hasTab = true;
						if (homeView != null) {
							homeView.openCollectionPage();
						}
						break;
					}
				}
				if (!hasTab && homeView != null) {
					showEmpty();
				}
			}
		}
	}

	@Override
	public void setRefreshing(boolean refreshing)
	{
		homeView.setHomeEditable(refreshing);
	}

	@Override
	public void openSite(Activity hostActivity, String url)
	{
		if (tabManager != null) {
			tabManager.onCustomViewHidden();
		}
		// Passes progress 0, so the active tab gets the url as its title with 0 progress.
		showSiteDialog(url, 0);
	}

	@Override
	public void refresh()
	{
		if (tabManager != null) {
			tabManager.onCustomViewHidden();
		}
		if (homeView != null) {
			homeView.openWebModule();
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Both the home view and the tab controller see every result before the request codes
		// below are handled.
		if (homeView != null) {
			homeView.forwardActivityResult(requestCode, resultCode, data);
		}
		if (tabManager != null) {
			tabManager.onActivityResult(requestCode, resultCode, data);
		}
		switch (requestCode) {
			case 1:
				// For request 1, an ACTION_VIEW result with a non-empty "url" extra is applied to
				// the active tab with progress 0; any other action opens the share dialog.
				if (data != null && resultCode == Activity.RESULT_OK) {
					if (tabManager != null && tabManager.getActiveTab() != null) {
						if (Intent.ACTION_VIEW.equals(data.getAction())) {
							BrowserTab tab = tabManager.getActiveTab();
							String url = data.getStringExtra("url");
							if (!TextUtils.isEmpty(url)) {
								tabManager.onProgressChanged(tab, url, 0);
							}
						} else {
							homeView.showShareDialog(null);
						}
					}
				}

				break;
			case 301:
				// For request 301, only result code 250 is handled. The "key" extra becomes the
				// tip text; an empty extra or a missing tip view returns early and skips the
				// WebView focus at the end.
				if (data != null && resultCode == 250) {
					TextView tipsView = DownloadHelpers.tipsView;
					String extra = data.getStringExtra("key");
					if (TextUtils.isEmpty(extra) || tipsView == null) {
						return;
					}
					tipsView.setText(extra);
					TextView viceTipsView = DownloadHelpers.tipsViewSecondary;
					String externalStorageStatus = Environment.getExternalStorageState();
					if (Environment.MEDIA_MOUNTED.equals(externalStorageStatus)) {
						String outputText = tipsView.getText()
								.toString()
								.trim();

						final String primary = StorageHelper.getPrimaryStoragePath();
						final String secondary = StorageHelper
								.getSecondaryStoragePath(activityHost.getActivity());
						// The secondary tip shows the free space of whichever storage path,
						// primary checked first, appears in the tip text; in every other case it
						// is made invisible.
						if (!TextUtils.isEmpty(outputText)) {
							if (!TextUtils.isEmpty(primary)
									&& outputText.contains(primary)) {
								viceTipsView.setVisibility(View.VISIBLE);
								viceTipsView.setText(StorageHelper
										.getPrimaryAvailableSpace(activityHost.getActivity()));
							} else if (!TextUtils.isEmpty(secondary)
									&& outputText.contains(secondary)) {
								viceTipsView.setVisibility(View.VISIBLE);
								viceTipsView.setText(StorageHelper
										.getSecondaryAvailableSpace(activityHost.getActivity()));
							} else {
								viceTipsView.setVisibility(View.INVISIBLE);
							}
						} else {
							viceTipsView.setVisibility(View.INVISIBLE);
						}
					} else {
						viceTipsView.setVisibility(View.INVISIBLE);
					}
				}
				break;
		}

		// Gives the current WebView focus again after any result that did not return early.
		if (getCurrentWebView() != null) {
			getCurrentWebView().requestFocus();
		}
	}

	/**
	 * Otto subscriber reached through the BusProvider registration made in the constructor.
	 */
	@com.squareup.otto.Subscribe
	public void onNovelLoginEvent(NovelLoginEvent event)
	{
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onHomeActionClicked(HomeActionClickedEvent event)
	{
		tabManager.hideKeyboard();
	}

	/**
	 * On pages whose URL contains the given host, only an InstagramPageEvent is posted. Otherwise
	 * the Boolean tag set by the URL and resource handlers decides: hosts in the tracked list get
	 * the not-supported sheet; true opens the previewed dialog, or the detected dialog when no
	 * preview is cached; false shows the tutorial and logs two analytics events. Any other tag
	 * does nothing.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onVideoActionClicked(ViewClickEvent event)
	{
		final String url = tabManager.getWebView()
				.getUrl();
		if (!TextUtils.isEmpty(url) && url.contains("instagram.com")) {
			EventBus.getDefault().post(new InstagramPageEvent());
			return;
		}

		View view = event.getView();
		final Object object = view.getTag();
		if (object instanceof Boolean) {
			final String domainName = UrlHashUtil.getHost(url);
			if (AppUtils.getTrackedNames().contains(domainName)) {
				IGLog.log("ss:" + AppUtils.getTrackedNames() + " domain:" + domainName);
				showSiteNotSupported();
				return;
			}

			final boolean found = (Boolean)object;
			if (found) {
				ResourceManager resourceManager = ResourceManager.INSTANCE;
				PreviewedResourcesSummary summary = resourceManager
						.getPreviewedResourceCache()
						.get(url);
				if (summary != null) {
					ResourcePreviewDialog previewedFragment = new ResourcePreviewDialog();
					Bundle args = new Bundle();
					args.putParcelable("com.drasavik.extra.previewed", summary);
					args.putString("com.drasavik.extra.origin_url", url);
					previewedFragment.setArguments(args);
					previewedFragment.show(activity.getSupportFragmentManager(),
							"PreviewedDrawerDialogFragment");
				} else {
					List<DetectedResource> resources = resourceManager
							.getDetectedResourceCache()
							.get(url);
					if (resources != null) {
						DetectedResourceDialog detectedFragment = new DetectedResourceDialog();
						Bundle args = new Bundle();
						args.putString("com.drasavik.extra.origin_url", url);
						detectedFragment.setArguments(args);
						detectedFragment.show(activity.getSupportFragmentManager(),
								"ResourceDetectedDialogFragment");
					}
				}
			} else {
				new TutorialDialogFragment().show(activity.getSupportFragmentManager(),
						"ResourceNotFoundFragment");
				Analytics.logEvent("resource_not_found",
						(BundleBuilder g) -> addSiteHostParam(url, g));

				Map<String, String> params = new HashMap<>(1);
				params.put("url", url);
				Analytics.logEventWithParams("ResourceNotFound", params);
			}
		}
	}

	/**
	 * Events for a URL other than the current page are ignored. Otherwise the button is tagged
	 * true and its found animation plays once.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onResourcePreviewed(PreviewedResourceEvent event)
	{
		String url = tabManager.getWebView()
				.getUrl();
		if (!TextUtils.equals(event.getOriginUrl(), url)) {
			return;
		}
		BrowserTab tab = tabManager.getActiveTab();
		View webView = tab.getContentView();
		ImageView videoActionButton = (ImageView)webView
				.findViewById(R.id.float_resource_download);
		videoActionButton.setTag(Boolean.TRUE);
		videoActionButton.setImageResource(R.drawable.resource_found_anim);
		AnimationDrawable animationDrawable = (AnimationDrawable)videoActionButton
				.getDrawable();
		animationDrawable.setOneShot(true);
		animationDrawable.start();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onResourceNotSupported(BlockPageEvent event)
	{
		showSiteNotSupported();
	}

	/**
	 * The button is shown when the page URL is non-empty. With both caches empty for that URL, any
	 * running animation stops, the default icon is set and the tag becomes false; otherwise it is
	 * tagged true and the found animation plays once.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onWebUrlChanged(WebUrlChangedEvent event)
	{
		final String url = tabManager.getWebView()
				.getUrl();
		BrowserTab tab = tabManager.getActiveTab();

		final View webView = tab.getContentView();
		ImageView videoActionButton = (ImageView)webView
				.findViewById(R.id.float_resource_download);

		if (!TextUtils.isEmpty(url)) {
			videoActionButton.setVisibility(View.VISIBLE);
		}

		ResourceManager resourceManager = ResourceManager.INSTANCE;
		List<DetectedResource> resources = resourceManager.getDetectedResourceCache()
				.get(url);
		PreviewedResourcesSummary summary = resourceManager.getPreviewedResourceCache()
				.get(url);
		if ((resources == null || resources.isEmpty()) && (summary == null
				|| summary.getResources()
				.isEmpty())) {

			Drawable drawable = videoActionButton.getDrawable();
			if (drawable instanceof AnimationDrawable) {
				((AnimationDrawable)drawable).stop();
			}
			videoActionButton.setImageResource(R.drawable.resource_found_default);
			videoActionButton.setTag(Boolean.FALSE);

		} else {
			videoActionButton.setTag(Boolean.TRUE);
			videoActionButton.setImageResource(R.drawable.resource_found_anim);
			AnimationDrawable animationDrawable = (AnimationDrawable)videoActionButton
					.getDrawable();
			animationDrawable.setOneShot(true);
			animationDrawable.start();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onResourceDetected(DetectedResourceEvent event)
	{
		String url = tabManager.getWebView()
				.getUrl();
		// Events for a URL other than the current page are ignored, so results from an earlier
		// page do not mark the current one.
		if (!TextUtils.equals(event.getOriginUrl(), url)) {
			return;
		}
		BrowserTab tab = tabManager.getActiveTab();
		View webView = tab.getContentView();
		ImageView videoActionButton = (ImageView)webView
				.findViewById(R.id.float_resource_download);
		videoActionButton.setTag(Boolean.TRUE);
		videoActionButton.setImageResource(R.drawable.resource_found_anim);
		AnimationDrawable animationDrawable = (AnimationDrawable)videoActionButton
				.getDrawable();
		animationDrawable.setOneShot(true);
		animationDrawable.start();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onVideoRobClicked(DetectedResourcesEvent event)
	{
		// A null event or an empty resource list opens nothing, and the tag check keeps the dialog
		// from opening twice.
		if (event == null || CollectionUtils.isListEmpty(event.getResources())) {
			return;
		}

		FragmentManager fm = activity.getSupportFragmentManager();
		if (fm.findFragmentByTag("ResourceRobDialogFragment") == null) {
			ResourceDialogFragment d = new ResourceDialogFragment();
			final Bundle args = new Bundle();
			args.putString("com.drasavik.extra.origin_url",
					tabManager.getWebView()
							.getUrl());
			args.putParcelableArrayList("com.drasavik.extra.rob",
					event.getResources());
			d.setArguments(args);
			d.showNow(fm, "ResourceRobDialogFragment");
		}
	}

	@Override
	public void showSiteTip(String title, int progress)
	{
		// The "web_module_show_time" key is saved only outside bottom-bar mode; the tab then gets
		// the title and progress through showSiteDialog.
		if (!homeView.isBottomBarMode() && activityHost != null) {
			DeviceIds.saveImei(activityHost.getActivity(), "web_module_show_time");
		}
		if (tabManager != null) {
			tabManager.onCustomViewHidden();
		}

		showSiteDialog(title, progress);
	}

	@Override
	public void showSiteDialog(String title, int progress)
	{
		// Sets the given title and progress on the active tab; openSite and showSiteTip both reach
		// the tab through this method.
		BrowserTab tab = tabManager.getActiveTab();
		tabManager.onProgressChanged(tab, title, progress);
	}

}
