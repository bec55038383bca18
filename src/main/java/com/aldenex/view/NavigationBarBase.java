/*
 * A browser address bar view. After inflation it binds its child views and sends taps to one of
 * four actions: refresh or stop, the address input dialog, a search-engine action, or an ad-block
 * details popup. The web controller, home UI manager, homepage and search box are looked up by
 * string key from BrowserServiceRegistry on every call, and each path returns early when one it
 * needs is missing. The adsBlocked flag is set by showAdsBlockCount and cleared by onPageReset; it
 * changes what the left icon does and freezes the favicon. The popup hides itself through a
 * delayed uiHandler message.
 */
package com.aldenex.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.URLUtil;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.app.core.ActivityUtils;
import com.app.core.AdblockPrefs;
import com.app.core.EventReporter;
import com.app.core.BrowserNavigator;
import com.app.core.BrowserServiceRegistry;
import com.app.core.BrowserTab;
import com.app.core.BrowserWindow;
import com.aldenex.HomeUiManager;
import com.app.core.HotWordsView;
import com.app.core.ImageLoader;
import com.app.core.LoginPromptListener;
import com.app.core.MessageCallback;
import com.app.core.ResourceUtils;
import com.app.core.ScreenUtils;
import com.app.core.SearchEngineManager;
import com.app.core.SettingsManager;
import com.app.core.UrlChecker;
import com.app.core.WeakHandler;
import com.aldenex.compats.CompatBrowser;
import com.aldenex.search.searchengine.model.SearchEngineBO;
import com.aldenex.setting.AdsBlockSettingsActivity;
import com.aldenex.webframe.UrlUtils;
import com.drasavik.instagram.video.downloader.R;

/**
 * The view is the click listener for itself and its children, and the MessageCallback behind
 * uiHandler, so both taps and the popup timer come back through this class.
 */
public class NavigationBarBase extends RelativeLayout implements View.OnClickListener, MessageCallback {

	protected ImageView rightIcon, leftIcon;
	protected TextView urlText;
	protected TextView searchButton;
	protected TextView adsBlockCount;
	/**
	 * True from showAdsBlockCount until onPageReset. While it is set, a left-icon tap opens the
	 * popup instead of the input dialog, and updateFaviconIcon leaves the shield icon in place.
	 */
	protected boolean adsBlocked;
	private PopupWindow adsPopup;
	private View adsBlockBackground;

	/**
	 * Created in onFinishInflate; handleMessage acts only on what == 1, the popup's auto-hide
	 * timer.
	 */
	private WeakHandler uiHandler;
	/**
	 * Supplied through setTitleBar. refreshOrStopWebView reads it without a null check, so it must
	 * be set before the first refresh or search tap.
	 */
	protected TitleBar titleBar;

	public NavigationBarBase(Context context) {
		super(context);
	}

	public NavigationBarBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NavigationBarBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * All view fields are assigned here, so every other method assumes inflation has finished;
	 * calling them earlier would dereference null views.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		rightIcon = (ImageView) findViewById(R.id.urlbar_right);
		rightIcon.setOnClickListener(this);
		leftIcon = (ImageView) findViewById(R.id.urlbar_left);
		leftIcon.setOnClickListener(this);
		urlText = (TextView) findViewById(R.id.urlbar_urltext);

		adsBlockCount = (TextView) findViewById(R.id.ads_block_count);
		adsBlockBackground = findViewById(R.id.ads_block_background);

		urlText.setOnClickListener(this);
		// Because the bar listens to itself, taps on its empty areas reach the default case and
		// open the URL input.
		setOnClickListener(this);
		searchButton = (TextView) findViewById(R.id.urlbar_search_btn);
		searchButton.setOnClickListener(this);
		adsBlockBackground.setOnClickListener(this);
		uiHandler = new WeakHandler(this);
	}

	@Override
	public void onClick(View v) {
		// A tap that ActivityUtils.isFastClick(200L) flags is dropped before anything else,
		// including the tooltip dismissal below.
		if (ActivityUtils.isFastClick(200L))
			return;
		HomeUiManager homeUiManager = BrowserServiceRegistry.getInstance().getService(
				"BrowserActivity_HomeUiManager", HomeUiManager.class);
		if (homeUiManager != null)
			homeUiManager.dismissTooltips();

		switch (v.getId()) {
		case R.id.urlbar_right:
			// 主页显示时不刷新
			if (homeUiManager == null || !homeUiManager.isHomeShowing()) {
				refreshOrStopWebView();
			}
			break;

		case R.id.urlbar_left:
			// Once a block count is shown, the left icon becomes the ad-block entry point;
			// otherwise it opens the address input like the text does.
			if (adsBlocked) {
				showAdsPopup();
				break;
			} else
				openUrlInput();
			break;

		case R.id.detail_speech_icon:
			EventReporter.reportEvent("语音入口", "原生搜索框");
			break;
		case R.id.urlbar_urltext:
			openUrlInput();
			break;
		case R.id.urlbar_search_btn:
			openSearchEngine();
			break;
		case R.id.ads_block_background:
			showAdsPopup();
			break;
		default:
			openUrlInput();
			break;
		}
	}

	/**
	 * 显示广告拦截个数
	 */
	public void showAdsBlockCount(String adsBlockCountNumString) {
		adsBlocked = true;
		leftIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_safe));
		adsBlockCount.setVisibility(View.VISIBLE);
		adsBlockBackground.setVisibility(View.VISIBLE);
		adsBlockCount.setText(adsBlockCountNumString);
		adsBlockCount.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ResourceUtils.getDimension2(R.dimen.dimen_9dp));
		EventReporter.reportEvent("拦截广告的网页数");
	}
	
	/**
	 * Puts the ads_first_block message in the URL text with the number colored, then after 5 s
	 * restores the previous text. It restores only if the bar still shows exactly that message, so
	 * a title set in the meantime is kept.
	 */
	public void showBlockedCountTip(final int num) {
		if(null==urlText){
			return ;
		}
		
		try {
			final String currentUrlText = urlText.getText().toString().trim();
			String numStr = String.valueOf(num);
			final String spannableString = ResourceUtils.getString4(R.string.ads_first_block, numStr);
			SpannableString spannable=new SpannableString(spannableString);
			int start = spannableString.indexOf(numStr); 
			int end = start + numStr.length();
			// start > 0 rejects both a missing number (-1) and a number at index 0. For example,
			// if the formatted message is "Blocked 12 ads", start = 8 and end = 10, so only "12"
			// is colored.
			if(start>0&&end>0&&!TextUtils.isEmpty(numStr)){
				spannable.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.adb_count_color)), start, end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			urlText.setText(spannable);
			urlText.postDelayed(new Runnable() {
				@Override
				public void run() {
					// The delayed task can run after the activity has gone, so it does nothing
					// unless the context is still a valid Activity.
					if (getContext() == null || !(getContext() instanceof Activity)
							|| !ActivityUtils.isActivityValid((Activity) (getContext())))
						return;
					if(null==urlText){
						return ;
					}
					String text=urlText.getText().toString().trim();
					// Compared as trimmed plain text against the formatted String, not the span,
					// so only the unchanged tip is replaced.
					if(TextUtils.equals(text, spannableString)){
						urlText.setText(currentUrlText);;
					}
				}
			}, 5000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 页面重直显示
	 */
	public void onPageReset(BrowserTab tab) {
		adsBlocked = false;
		adsBlockCount.setVisibility(View.GONE);
		adsBlockBackground.setVisibility(View.GONE);
		updateFaviconIcon();
	}

	/**
	 * 显示停止刷新图标
	 */
	public void showStopIcon() {
		rightIcon.setImageDrawable(getResources().getDrawable(R.drawable.btn_titlebar_stop));
		HotWordsView homepage = BrowserServiceRegistry.getInstance().getService(
				"BrowserActivity_Homepage", HotWordsView.class);
		if (homepage != null) {
			homepage.setRefreshing(true);
			homepage.setLoading(false);
		}
	}

	/**
	 * 显示刷新图标
	 */
	public void showRefreshIcon() {
		// The refresh image is swapped only while the icon is on screen, but the homepage flags
		// and the favicon update run either way.
		if (rightIcon.isShown())
			rightIcon.setImageDrawable(getResources().getDrawable(R.drawable.btn_titlebar_refresh));
		HotWordsView homepage = BrowserServiceRegistry.getInstance().getService(
				"BrowserActivity_Homepage", HotWordsView.class);
		if (homepage != null) {
			homepage.setRefreshing(true);
			homepage.setLoading(true);
		}
		updateFaviconIcon();
	}

	/**
	 * 网页加载成功
	 */
	public void onPageLoaded(BrowserTab tab) {
		// Only error pages update the bar here. The empty title makes applyTabTitle work the title
		// out from the tab or the history.
		if (tab != null && tab.isErrorShown())
			showPageState(tab, "");
	}

	/**
	 * 网页有标题后更新地址栏
	 */
	public void onTitleUpdated(BrowserTab tab) {
		if (tab != null && tab.isErrorShown())
			showPageState(tab, tab.getTitle());
	}

	/**
	 * Resets the bar to its page look: right icon visible with the refresh image, search button
	 * hidden, and night mode applied through the selected state. It then sets the title via
	 * applyTabTitle.
	 */
	public void showPageState(BrowserTab tab, String title) {
		// 检测是否为夜间模式
		boolean isNightMode = SettingsManager.getSettings().isNightMode();
		// 显示&隐藏控件
		rightIcon.setVisibility(View.VISIBLE);
		searchButton.setVisibility(View.GONE);
		//显示刷新图标
		rightIcon.setImageDrawable(getResources().getDrawable(
				R.drawable.btn_titlebar_refresh));
		setSelected(isNightMode);
		this.setBackgroundResource(R.drawable.home_topbar);
		applyTabTitle(tab, title, false);
	}

	/**
	 * 开关夜间模式开关
	 */
	public void setToNightMode(boolean nightmode) {
		// 背景
		setSelected(nightmode);
		// 字体颜色
		urlText.setTextColor(ResourceUtils.getColor(nightmode ? R.color.C011 : R.color.C010));
		// hint文本框颜色
		urlText.setHintTextColor(ResourceUtils.getColor(nightmode ? R.color.C031 : R.color.C030));
		// 左右两边图标
		leftIcon.setSelected(nightmode);
		rightIcon.setSelected(nightmode);
	}

	public void setTitle(String title) {
		if (urlText != null)
			urlText.setText(TextUtils.isEmpty(title) ? "" : title);
		// Any title change also closes the ad popup at once, with no animation.
		dismissAdsPopup(false);
	}

	/**
	 * Opens the search box dialog prefilled with the current URL and the title of the current
	 * back-forward history item. It needs both registry services, and the context must be a
	 * FragmentActivity because of the cast below.
	 */
	public void openUrlInput() {
		if (ActivityUtils.isBusy()) {
			return;
		}
		dismissAdsPopup(false);
		final BrowserWindow browserTabController = BrowserServiceRegistry.getInstance().getService(
				"BrowserActivity_webview_controller", BrowserWindow.class);
		final LoginPromptListener searchbox = BrowserServiceRegistry.getInstance().getService(
				"BrowserActivity_Search", LoginPromptListener.class);
		if (browserTabController == null || searchbox == null)
			return;
		final WebView webview = browserTabController.getWebView();
		final String url = browserTabController.getCurrentUrl();
		String title = null;
		if (webview.copyBackForwardList() != null) {
			final WebHistoryItem item = webview.copyBackForwardList().getItemAtIndex(
					webview.copyBackForwardList().getCurrentIndex());
			if (item != null)
				title = item.getTitle();
		}

		searchbox.showTimedDialog((FragmentActivity) (getContext()), browserTabController.isMenuShowing(),
				url, title, -1L);
		EventReporter.trackEvent("inputurlTtB", "web_page");
		EventReporter.trackEvent("inputurlTtB");
		// The extra event is recorded only when the current URL is a search page.
		if (BrowserNavigator.isSearchPage(url)) {
			EventReporter.trackEvent("topsearchview_inputurlTtB");
		}
	}

	/**
	 * If titleBar reports loading, it refreshes the tab UI. When progress is at most 20 and the
	 * page title is blank, it also reports a history change to the bundled host.html asset.
	 * Otherwise it reloads the WebView. Both branches then refresh the tab list if tabs can be
	 * restored.
	 */
	private void refreshOrStopWebView() {
		final BrowserWindow browserTabController = BrowserServiceRegistry.getInstance().getService(
				"BrowserActivity_webview_controller", BrowserWindow.class);
		if (browserTabController == null)
			return;
		if (titleBar.isWebViewLoading()) {
			browserTabController.updateTabsUi();
			final WebView webview = browserTabController.getWebView();
			if (webview != null && webview.getProgress() <= 20
					&& UrlChecker.isBlankUrl(webview.getTitle())) {
				browserTabController.onHistoryChanged("file:///android_asset/host.html", 0);
			}
			EventReporter.trackEvent("stopTtB");
		} else {
			EventReporter.trackEvent("refreshTtB");
			// 刷新
			if (browserTabController.getWebView() != null)
				browserTabController.getWebView().reload();
		}

		if (browserTabController.canRestoreTabs())
			browserTabController.refreshTabList();
	}

	/**
	 * If the current URL carries a keyword query from a recognized search engine, it passes the
	 * query, resolved against that engine's url, to the homepage's setHotWordTitle. In every other
	 * case it falls back to refreshOrStopWebView. With no homepage registered it does nothing,
	 * including the fallback.
	 */
	private void openSearchEngine() {
		final HotWordsView homepage = BrowserServiceRegistry.getInstance().getService(
				"BrowserActivity_Homepage", HotWordsView.class);
		if (homepage == null)
			return;
		final BrowserWindow browserTabController = BrowserServiceRegistry.getInstance().getService(
				"BrowserActivity_webview_controller", BrowserWindow.class);
		String currentUrl = null;
		if (browserTabController != null) {
			currentUrl = browserTabController.getCurrentUrl();
		}
		if (!TextUtils.isEmpty(currentUrl)) {
			String query = UrlUtils.extractSearchQuery(currentUrl);
			if (UrlUtils.isKeywordQuery(query)) {
				SearchEngineBO boby = BrowserNavigator.findSearchEngine(currentUrl);
				if (boby != null) {
					homepage.setHotWordTitle(UrlUtils.resolveInput(CompatBrowser.getApplication(), query,
							true, boby.url), 1);
					return;
				}
			}
		}
		refreshOrStopWebView();
	}

	public void hideAdsPopup(boolean animated) {
		dismissAdsPopup(animated);
	}

	/**
	 * True only while the animated hide runs. It blocks repeat dismiss calls and is reset in the
	 * animation's end callback.
	 */
	private boolean popupHiding = false;

	/**
	 * Does nothing if the context is not a valid Activity, the popup is absent or hidden, or an
	 * animated hide is already running. The animated path cancels the pending auto-hide first and
	 * dismisses in onAnimationEnd. The immediate path dismisses, drops the reference, and clears
	 * queued messages.
	 */
	private void dismissAdsPopup(boolean showHideAnimation) {
		if (getContext() == null || !(getContext() instanceof Activity)
				|| !ActivityUtils.isActivityValid((Activity) (getContext())))
			return;
		if (adsPopup == null || !adsPopup.isShowing())
			return;
		if (popupHiding)
			return;
		if (showHideAnimation) {
			popupHiding = true;
			uiHandler.removeCallbacksAndMessages(null);
			final Animation hideAnim = AnimationUtils.loadAnimation(getContext(),
					R.anim.ads_menu_hide);
			hideAnim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					if (getContext() == null || !(getContext() instanceof Activity)
							|| !ActivityUtils.isActivityValid((Activity) (getContext())))
						return;
					// The popup may have been dismissed during the animation, so the state is
					// reset only if it is still showing.
					if (adsPopup != null && adsPopup.isShowing()) {
						adsPopup.dismiss();
						adsPopup = null;
						popupHiding = false;
					}

				}
			});
			if (adsPopup.getContentView() != null)
				adsPopup.getContentView().startAnimation(hideAnim);
		} else {
			adsPopup.dismiss();
			adsPopup = null;
			uiHandler.removeCallbacksAndMessages(null);
		}

	}

	/**
	 * 显示广告拦截详细信息
	 */
	private void showAdsPopup() {
		if(adsPopup != null && adsPopup.isShowing()){
			dismissAdsPopup(true);
			return;
		}
		
		if(!adsBlocked)
			return;
		
		View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_ads_info, null);
		TextView current_block_count = (TextView) contentView.findViewById(R.id.current_block_count);
		TextView total_block_count = (TextView) contentView.findViewById(R.id.total_block_count);
		View diver = contentView.findViewById(R.id.diver);
		// The per-page count comes from the badge's text, trimmed, and falls back to "0" when the
		// badge is empty.
		String adsBlockCount = this.adsBlockCount != null
				&& !TextUtils.isEmpty(this.adsBlockCount.getText()) ? this.adsBlockCount.getText()
				.toString().trim() : "0";
		String currentBlockCount = ResourceUtils.getString4(R.string.ads_block_info_current_tab,
				adsBlockCount);
		int totalCount = AdblockPrefs.getCounter("all_calculate");
		// The total is capped for display. 999999 is shown as "999999", while 1000000 or more
		// shows the fixed capped label.
		String totalCountStr = totalCount>999999?"99万+":totalCount+"";
		String totalBlockCount = ResourceUtils.getString4(R.string.ads_block_info_total_count,
				totalCountStr);
		total_block_count.setText(totalBlockCount);
		current_block_count.setText(currentBlockCount);
		if (SettingsManager.getSettings().isNightMode()) {
			diver.setSelected(true);
			contentView.setSelected(true);
			current_block_count.setTextColor(ResourceUtils.getColor(R.color.ad_block_color));
			total_block_count.setTextColor(ResourceUtils.getColor(R.color.ad_block_color));
		}
		// The height is fixed at 43 dp; the WRAP_CONTENT width is replaced by the full screen
		// width below.
		adsPopup = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT,
				ScreenUtils.dpToPx(getContext(), 43.0F));
		adsPopup.setBackgroundDrawable(new BitmapDrawable());
		adsPopup.setOutsideTouchable(false);
		adsPopup.setTouchable(true);
		adsPopup.setWidth(ScreenUtils.getScreenWidth());
		adsPopup.getContentView().setFocusable(true);
		adsPopup.getContentView().setFocusableInTouchMode(true);
		// Any touch on the popup closes it at once and opens AdsBlockSettingsActivity. Returning
		// false leaves the event unconsumed.
		adsPopup.getContentView().setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				EventReporter.reportEvent("点击广告拦截详情次数");
				dismissAdsPopup(false);
				Intent intent = new Intent(getContext(), AdsBlockSettingsActivity.class);
				getContext().startActivity(intent);
				return false;
			}
		});

		// Back closes the popup without animation; the key is not consumed.
		adsPopup.getContentView().setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dismissAdsPopup(false);
				}
				return false;
			}
		});

		final Animation showAnim = AnimationUtils.loadAnimation(getContext(),
				R.anim.ads_menu_show);
		contentView.startAnimation(showAnim);
		adsPopup.showAsDropDown(leftIcon);
		EventReporter.reportEvent("查看广告拦截详情次数");
		adsPopup.update();
		// Starts the 5000 ms auto-hide, which handleMessage turns into an animated dismiss. Each
		// dismiss path clears the timer with removeCallbacksAndMessages(null).
		uiHandler.sendEmptyMessageDelayed(1, 5000);
		adsPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1)
			dismissAdsPopup(true);
	}

	/**
	 * A non-empty title is used as given. An empty title becomes "" for a blank URL, and the tab
	 * title when that title is non-empty or the URL is not a network URL. For a network URL with
	 * no tab title, it takes the current history item's title; if that is also empty, the method
	 * returns without calling setTitle, leaving the bar text and popup as they were.
	 */
	private void applyTabTitle(BrowserTab tab, String title, boolean isUpdating) {
		String url = "", titleOfTab = "";
		if (tab != null) {
			titleOfTab = tab.getTitle();
			url = tab.getUrl();
		}
		if (TextUtils.isEmpty(title)) {
			if (UrlChecker.isBlankUrl(url))
				title = "";
			else if (!TextUtils.isEmpty(titleOfTab) || !URLUtil.isNetworkUrl(url))
				title = titleOfTab;
			else {
				title = "";
				final BrowserWindow browserTabController = BrowserServiceRegistry.getInstance()
						.getService("BrowserActivity_webview_controller",
								BrowserWindow.class);
				if (browserTabController != null) {
					final WebView w = browserTabController.getWebView();
					if (w != null && w.copyBackForwardList() != null) {
						// 当title没有的时候且为网络连接则用historyitem的title认为是准确的
						WebBackForwardList clone = w.copyBackForwardList();
						final WebHistoryItem item = w.copyBackForwardList().getItemAtIndex(
								clone.getCurrentIndex());
						if (item != null) {
							title = item.getTitle();
							if (TextUtils.isEmpty(title))
								return;
						}
					}
				}
			}
		}

		setTitle(title);
	}

	private void updateFaviconIcon() {
		if (adsBlocked) {
			return;
		}
		BrowserWindow con = BrowserServiceRegistry.getInstance().getService(
				"BrowserActivity_webview_controller", BrowserWindow.class);
		HomeUiManager homeUiManager = BrowserServiceRegistry.getInstance().getService(
				"BrowserActivity_HomeUiManager", HomeUiManager.class);
		String currentUrl = "";
		if (con != null)
			currentUrl = con.getCurrentUrl();
		// currentUrl stays "" when no controller is registered, and the engine lookup runs on it
		// either way.
		SearchEngineBO engineByUrl = BrowserNavigator.findSearchEngine(currentUrl);

		// 更改url图标
		if (BrowserNavigator.isSearchResultUrl(engineByUrl, currentUrl) && engineByUrl != null) {
			// Engines whose code is in the local map get its resource id. Any other engine's img
			// is loaded as a URL, with the earth icon as placeholder.
			if (SearchEngineManager.getEngineIcons().containsKey(engineByUrl.code)) {
				ImageLoader.getInstance(getContext()).loadResourceWithPlaceholder(
						SearchEngineManager.getEngineIcons().get(engineByUrl.code), leftIcon,
						R.drawable.ic_favicon_earth_selector);
			} else {
				ImageLoader.getInstance(getContext()).loadUrlWithPlaceholder(engineByUrl.img, leftIcon,
						R.drawable.ic_favicon_earth_selector);

			}
		} else if (homeUiManager != null && homeUiManager.isHomeShowing()) {
			// A different globe drawable is used while the home page shows; every other page gets
			// the earth icon.
			leftIcon.setImageDrawable(getResources().getDrawable(R.drawable.public_globe_selector));
		} else {
			leftIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_favicon_earth_selector));
		}
	}

	/**
	 * Must be called before any refresh or search tap; see titleBar.
	 */
	public void setTitleBar(TitleBar titleBar) {
		this.titleBar = titleBar;
	}
}
