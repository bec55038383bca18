/*
 * Runs the browser screen's chrome around its web pages and home fragments: the bottom navigation
 * bar, the title bar, tooltips, the clipboard banner, the share and add dialogs, and the
 * full-screen custom view used for web video. The constructor binds stub-inflated containers under
 * a root layout, builds a HomeFragmentSwitcher over mainContent and wires HomeBridge into the
 * bottom bar. Browser events arrive through the BrowserView methods and are passed on to a
 * TitleBarController made per tab in addTab, to the BrowserWindow given to setTabManager, and to
 * the HomeBridge data source when one has been set. Many methods assume setTabManager has run and
 * dereference browserWindow without a check. release undoes the service registration made in the
 * constructor.
 */
package com.aldenex;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.app.core.ActivityUtils;
import com.app.core.AdDialogHelper;
import com.app.core.ResourceUtils;
import com.app.core.BottomBarManager;
import com.app.core.BottomNavItem;
import com.app.core.BrowserServiceRegistry;
import com.app.core.BrowserTab;
import com.app.core.BrowserView;
import com.app.core.BrowserWindow;
import com.app.core.ClipboardUtils;
import com.app.core.DefaultBrowserUtils;
import com.app.core.DeviceIds;
import com.app.core.EventReporter;
import com.app.core.GuideDialogHelper;
import com.app.core.HomeEvent;
import com.app.core.HomeUiCallback;
import com.app.core.LayoutParamsHolder;
import com.app.core.Marker3;
import com.app.core.MessageCallback;
import com.app.core.NightModeWebHelper;
import com.app.core.NoImagePopupDialog;
import com.app.core.ParserSupport;
import com.app.core.ScreenUtils;
import com.app.core.SessionManager;
import com.app.core.SettingsManager;
import com.app.core.ShareMode;
import com.app.core.StatusBarUtils;
import com.app.core.TitleBarController;
import com.app.core.UrlChecker;
import com.app.core.WeakHandler;
import com.app.core.WeatherViewContract;
import com.aldenex.base.BaseActivity;
import com.aldenex.bottomnav.BottomNavBarLayout;
import com.aldenex.bottomnav.model.BottomBarModel;
import com.aldenex.compats.CompatBrowser;
import com.aldenex.homepages.HomeFragmentSwitcher;
import com.aldenex.homepages.HomePageFragment;
import com.aldenex.homepages.weatherad.model.WeatherADNetDataBean;
import com.aldenex.menu.AddSelectDialog;
import com.aldenex.setting.DefaultBrowserSettingsActivity;
import com.aldenex.setting.SettingsActivity;
import com.app.core.BooleanPrefs;
import com.aldenex.share.LinkSharePage;
import com.aldenex.share.ShareDialog;
import com.aldenex.utils.BusProvider;
import com.aldenex.view.FullScreenToggleView;
import com.aldenex.view.FullscreenHolderLayout;
import com.aldenex.view.GuideForwardOrBackView;
import com.aldenex.view.RestoreBrowserTooltipLayout;
import com.aldenex.webview_checkmode.BrowserWebView;
import com.aldenex.widget.CustomDialog;
import com.aldenex.widget.CustomToast;
import com.aldenex.widget.SearchCoinView;
import com.drasavik.instagram.video.downloader.R;
import com.drasavik.lib_base.BaseApp;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import java.util.List;

/**
 * Reacts to tab and page events, to handler messages, to the restore tooltip's button and to home
 * panel state. Most state lives in views found in bindViews or created lazily, and in
 * browserWindow, titleBarController and homeBridge.dataSource, which stay null until set from
 * outside.
 */
public class HomeUiManager implements BrowserView, MessageCallback, RestoreBrowserTooltipLayout.RestoreListener, HomePageFragment.PanelStateListener, Marker3 {
    private View clipboardView;
    private View videoLoadingView;
    private FullScreenToggleView fullScreenToggleView;
    private TextView blackListPageView;
    private FrameLayout searchGuideContainer;
    private FrameLayout readGuideContainer;
    private FrameLayout searchCoinContainer;
    private GuideForwardOrBackView guideView;
    private View webviewShadow;
    private ViewGroup popupContainer;
    private View defaultBrowserTooltip;
    private ShareDialog shareDialog;
    private NoImagePopupDialog noImagePopupDialog;
    private AddSelectDialog addSelectDialog;
    private TitleBarController titleBarController;
    /**
     * Created in initBottomNav with this class as its MessageCallback. goBack posts what 3 through
     * it to restore orientation, and switchToTab clears what 1, so both need the constructor to
     * have finished.
     */
    private WeakHandler handler;
    private BrowserWindow browserWindow;
    /**
     * Set true in showCustomView and false in goBack. onScreenRotate reads it so that a rotation
     * during video does not reapply the orientation setting.
     */
    private boolean customViewShowing;
    /**
     * Set in onScreenRotate from Configuration.orientation and passed as is to
     * setRequestedOrientation in setOrientationLock. Until the first rotation it stays 0.
     */
    int orientation;
    /**
     * The activity's requested orientation from before the custom view opened. goBack sends it
     * back through the handler once the view is removed.
     */
    private int savedOrientation;
    /**
     * Written only as a side effect of the navigation-bar check in addTab.
     */
    private boolean isSmallScreen;
    /**
     * Kept from showCustomView so goBack can tell WebChromeClient the custom view is gone.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    private SearchCoinView searchCoinView;
    private View bottomNavDivider;
    private FrameLayout mainContent;
    private FrameLayout multiTabsContainer;
    private FrameLayout fullscreenHolder;
    private FrameLayout defaultBrowserTooltipContainer;
    private FrameLayout urlClipboardContainer;
    private RestoreBrowserTooltipLayout restoreBrowserTooltipLayout;
    private BottomNavBarLayout bottomNavBar;
    private FrameLayout stubsAboveHomepage;
    private FrameLayout homeCustomScreen;
    private LinearLayout verticalLayout;
    /**
     * Non-null exactly while a full-screen custom view is attached. isLoading, isCustomViewHidden,
     * goBack and the key handling all rely on this.
     */
    private View customView;
    private FrameLayout openScreenContainer = null;
    private int flag = 0;
    /**
     * Keyboard threshold in pixels for onKeyboardHeightChanged. It starts at 100, and addTab
     * replaces it with the navigation bar height when the device has one, so that bar is not
     * mistaken for a keyboard.
     */
    private int scrollToTopDistance = 100;
    /**
     * Makes the first onHomePageResumed call a no-op. Later calls report normally.
     */
    private boolean showPromptCache = true;
    /**
     * Created with the field so initBottomNav can hand it to the bottom bar. Its dataSource stays
     * null until setDataSource, and every dataSource call in this class is skipped until then.
     */
    private HomeBridge homeBridge = new HomeBridge();

    /**
     * Most methods forward to the same-named method of the manager. The exceptions: isAnyShowing
     * answers isShowingHome, setAdLoading toggles the bottom nav through setPrivateMode, showAd
     * goes to the data source, and createBottomNavAnimator and setStubsVisibility work on the
     * views directly.
     */
    public HomeUiCallback homeUiCallback = new HomeUiCallback() {

        @Override
        public void setHomeCustomScreenVisibility(int status) {
            HomeUiManager.this.setHomeCustomScreenVisibility(status);
        }

        @Override
        public void showNoImagePopup() {
            HomeUiManager.this.showNoImagePopup();
        }

        @Override
        public boolean isHomeSearchActive() {
            return HomeUiManager.this.isHomeSearchActive();
        }

        @Override
        public void removePopupContainer() {
            HomeUiManager.this.removePopupContainer();
        }

        @Override
        public ObjectAnimator createBottomNavAnimator() {
            if (homeCustomScreen != null && stubsAboveHomepage != null) {

                // Offsets the view by its own height so it starts fully below. For example, a 600
                // px tall view starts at translationY 600 and the 300 ms animator brings it to 0.
                stubsAboveHomepage.setTranslationY(stubsAboveHomepage.getHeight());

                // Brought to the front before being made visible, so the sliding stubs draw above
                // sibling views.
                homeCustomScreen.bringToFront();

                setHomeCustomScreenVisibility(View.VISIBLE);

                ObjectAnimator animator = ObjectAnimator.ofFloat(stubsAboveHomepage, "translationY", 0f);
                animator.setDuration(300);
                animator.setInterpolator(new FastOutSlowInInterpolator());
                return animator;
            }
            return null;
        }

        @Override
        public void showAddSelectDialog() {
            HomeUiManager.this.showAddSelectDialog();
        }

        @Override
        public void showDefaultBrowserTooltip(boolean isNight) {
            HomeUiManager.this.showDefaultBrowserTooltip(isNight);
        }

        @Override
        public void setStubsVisibility(int status) {
            // Sets visibility only when it differs, which avoids a redundant layout pass when the
            // same state is requested twice.
            if (stubsAboveHomepage != null && stubsAboveHomepage.getVisibility() != status) {
                stubsAboveHomepage.setVisibility(status);
            }
        }

        @Override
        public void setBottomNavAddStates(boolean status) {
            HomeUiManager.this.updateBottomNavAddStates(status);
        }

        @Override
        public void hideRestoreTooltip() {
            HomeUiManager.this.hideRestoreTooltip();
        }

        @Override
        public void showShareDialog(String path) {
            HomeUiManager.this.showShareDialog(path);
        }

        @Override
        public boolean isHomeVisible() {
            return HomeUiManager.this.isHomeVisible();
        }

        @Override
        public void resetWebSettings(boolean isLandscape) {
            HomeUiManager.this.resetWebSettings(isLandscape);
        }

        @Override
        public boolean isAnyShowing() {
            return HomeUiManager.this.isShowingHome();
        }

        @Override
        public void onDataLoading() {
            HomeUiManager.this.onDataLoading();
        }

        @Override
        public Activity getActivity() {
            return hostContext.getActivity();
        }

        @Override
        public void showAd(WeatherADNetDataBean data) {
            if (homeBridge.dataSource != null) {
                homeBridge.dataSource.showAd(data);
            }
        }

        @Override
        public void setAdLoading(boolean loading) {
            // true hides the bottom navigation and false shows it, unless the browser home page is
            // showing, in which case setPrivateMode does nothing.
            HomeUiManager.this.setPrivateMode(loading);
        }
    };

    // 软键盘弹出时根据高度调整底部栏
    private final ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Skipped while the full-screen setting is on, while the browser home is showing and
            // while a custom view is up, since in those states the bottom bar is managed
            // elsewhere.
            if (!SettingsManager.getInstance().isFullScreen() && !isShowingHome() && !isLoading()) {
                Rect rect = new Rect();
                mainContent.getWindowVisibleDisplayFrame(rect);
                // The keyboard height is the part of the root view below the visible frame. For
                // example, root height 2400 and visible bottom 1500 give 900. With no keyboard
                // this is usually zero or the navigation bar height.
                int keyboardHeight = mainContent.getRootView().getHeight() - rect.bottom;
                onKeyboardHeightChanged(keyboardHeight);
            }
        }
    };

    /**
     * Compared with the current time in handleBackPress. Two presses less than 2000 ms apart
     * finish the activity.
     */
    private long lastBackPressTime = 0L;// 用于记录两次按下"返回"键的上一次时间

    // 上下文
    private BrowserActivity.HostCallback hostContext;
    private HomeController homeCtrl;
    private final FrameLayout rootView;
    private HomeFragmentSwitcher homeFragmentSwitcher;

    /**
     * context is dereferenced before its null check when rootLayout is null, and again in
     * bindViews and initBottomNav, so a non-null host callback with a live activity is required.
     * With a null rootLayout, custom_screen_root is inflated into the activity's content view and
     * that content view becomes the root.
     */
    public HomeUiManager(BrowserActivity.HostCallback context, HomeController controller, FrameLayout rootLayout) {
        this.hostContext = context;
        this.homeCtrl = controller;

        if (rootLayout == null) {
            Window window = context.getActivity().getWindow();
            rootView = window.getDecorView().findViewById(android.R.id.content);
            LayoutInflater.from(context.getActivity()).inflate(R.layout.custom_screen_root, rootView);
        } else {
            rootView = rootLayout;
        }

        // bindViews must come first: the HomeFragmentSwitcher below is given mainContent, and
        // initBottomNav looks up views under rootView.
        bindViews(rootView);
        if (context != null && context.getActivity() != null) {
            homeFragmentSwitcher = new HomeFragmentSwitcher(context.getActivity().getSupportFragmentManager(), mainContent, this);
        }
        // Registered under this key so other components can reach this manager. release()
        // unregisters it.
        BrowserServiceRegistry.getInstance().registerService("BrowserActivity_HomeUiManager", this);
        initBottomNav();
    }

    /**
     * Creates the toggle once and reuses it. It is not added twice because a view that already has
     * a parent returns early. If createLayoutParams yields null, the toggle stays detached.
     */
    private void addFullScreenToggle() {
        if (fullScreenToggleView == null) {
            fullScreenToggleView = new FullScreenToggleView(hostContext.getActivity());
            fullScreenToggleView.setImageResource(R.drawable.dra_fullscreen_create_bg);
        }
        if (fullScreenToggleView.getParent() != null) {
            return;
        }
        FrameLayout.LayoutParams params = fullScreenToggleView.createLayoutParams(hostContext.getActivity(), mainContent);
        if (params != null) {
            mainContent.addView(fullScreenToggleView, params);
            fullScreenToggleView.setLayoutParams(params);
            fullScreenToggleView.bringToFront();
        }
    }

    /**
     * The checkbox state is saved as QuickExit before finishing. Once it is ticked,
     * handleQuickExit takes the double-press path instead of this dialog on later exits.
     */
    private void showExitDialog() {
        final CustomDialog dialog = new CustomDialog(hostContext.getActivity(),
                R.layout.dialog_custom_with_checkbox);
        dialog.show();
        dialog.setMessageRes(R.string.exit_app_msg);
        final CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.deleteFileCheckBox);
        checkBox.setText(R.string.download_no_prompt_anymore);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                PreferenceManager.getDefaultSharedPreferences(hostContext.getActivity()).edit().putBoolean("QuickExit", checkBox.isChecked()).apply();
                hostContext.getActivity().finish();
                // Finishes this activity and then calls ActivityUtils.exitApp with the same
                // activity reference.
                ActivityUtils.exitApp(hostContext.getActivity());
            }
        });
    }

    /**
     * The first press shows the quit guide, or else a native-ad quit dialog when the parser is
     * ready and an ad exists, or else a toast, and then records the time. For example, presses at
     * 10000 ms and 11500 ms finish (a difference of 1500 ms). A second press at 12500 ms instead
     * prompts again and records 12500.
     */
    public void handleBackPress() {
        long currentTime = System.currentTimeMillis();
        final BaseActivity activity = hostContext.getActivity();

        if (currentTime - lastBackPressTime < 2000) {
            activity.finish();
        } else {
            if (!GuideDialogHelper.INSTANCE.showQuitGuide(activity)) {
                if (ParserSupport.instance.isReady() && AdDialogHelper.INSTANCE.hasNativeAd()) {
                    AdDialogHelper.INSTANCE.showQuitDialog(activity);
                } else {
                    Toast.makeText(BaseApp.ctx(), R.string.toast_double_taps_quit, Toast.LENGTH_SHORT).show();
                }
            }
            // Recorded only on the prompting path. After a finish the old time stays, which is
            // harmless because the activity is ending.
            lastBackPressTime = currentTime;
        }
    }

    /**
     * The reverse of hideBottomNav. The title bar and web shadow return only when the browser home
     * page is not showing, the bottom bar views come back, the tooltip container is lifted 48 dp
     * to clear the bar, and the full-screen toggle is removed.
     */
    private void showBottomNav() {
        if (!isShowingHome()) {
            if (titleBarController != null) {
                titleBarController.showTitleBar();
            }
            if (webviewShadow != null) {
                webviewShadow.setVisibility(View.VISIBLE);
            }
        }
        showBottomBarViews();
        ((FrameLayout.LayoutParams) defaultBrowserTooltipContainer.getLayoutParams()).bottomMargin = ScreenUtils.dpToPx(hostContext.getActivity(), 48.0F);
        removeFullScreenToggle();
    }

    private void hideDefaultBrowserTooltip() {
        defaultBrowserTooltip.setVisibility(View.GONE);
    }

    /**
     * Hides both system bars. IMMERSIVE_STICKY makes a swipe reveal them only briefly, without
     * clearing these flags.
     */
    private void setImmersiveMode() {
        int uiFlags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        hostContext.getActivity().getWindow().getDecorView().setSystemUiVisibility(uiFlags);
    }

    /**
     * Each stub is inflated only while it still has a parent. An inflated ViewStub removes itself,
     * so binding twice does not inflate twice. Each container is then looked up by the id its
     * layout gives it after inflation.
     */
    private void bindViews(FrameLayout root) {
        if (root == null) return;

        ViewStub multiTabsStub = root.findViewById(R.id.multi_tabs_container_stub);
        if (multiTabsStub != null && multiTabsStub.getParent() != null) {
            multiTabsStub.inflate();
        }
        multiTabsContainer = root.findViewById(R.id.multi_tabs_container);

        ViewStub tooltipStub = root.findViewById(R.id.default_browser_tooltip_container_stub);
        if (tooltipStub != null && tooltipStub.getParent() != null) {
            tooltipStub.inflate();
        }
        defaultBrowserTooltipContainer = root.findViewById(R.id.default_browser_tooltip_container);

        mainContent = root.findViewById(R.id.main_content);

        ViewStub webviewStub = root.findViewById(R.id.fullscreen_custom_content_stub);
        if (webviewStub != null && webviewStub.getParent() != null) {
            webviewStub.inflate();
        }

        ViewStub restoreStub = root.findViewById(R.id.restore_browser_pages_stub);
        if (restoreStub != null && restoreStub.getParent() != null) {
            restoreStub.inflate();
        }
        // restoreBrowserTooltipLayout must exist after inflation, since it is used without a null
        // check here and in setNightMode.
        restoreBrowserTooltipLayout = root.findViewById(R.id.restore_browser_pages_layout);
        restoreBrowserTooltipLayout.setRestoreListener(this);
        restoreBrowserTooltipLayout.setVisibility(View.GONE);
        // Looked up through the activity rather than root, so it may lie outside the root layout.
        openScreenContainer = (FrameLayout) hostContext.getActivity().findViewById(R.id.open_screen_container);

        // URL 剪贴板容器
        ViewStub urlClipboardStub = root.findViewById(R.id.url_clipboard_container_stub);
        if (urlClipboardStub != null && urlClipboardStub.getParent() != null) {
            urlClipboardStub.inflate();
        }
        urlClipboardContainer = root.findViewById(R.id.url_clipboard_container);

        // 搜索引导容器
        ViewStub sgvStub = root.findViewById(R.id.search_guide_container_stub);
        if (sgvStub != null && sgvStub.getParent() != null) {
            sgvStub.inflate();
        }
        searchGuideContainer = root.findViewById(R.id.search_guide_container);

        ViewStub coinStub = root.findViewById(R.id.search_coin_container_stub);
        if (coinStub != null && coinStub.getParent() != null) {
            coinStub.inflate();
        }
        searchCoinContainer = root.findViewById(R.id.search_coin_container);

        ViewStub rgvStub = root.findViewById(R.id.read_guide_container_stub);
        if (rgvStub != null && rgvStub.getParent() != null) {
            rgvStub.inflate();
        }
        readGuideContainer = root.findViewById(R.id.read_guide_container);

        blackListPageView = root.findViewById(R.id.black_list_page);

        homeCustomScreen = root.findViewById(R.id.home_custom_screen);
        stubsAboveHomepage = root.findViewById(R.id.stubs_above_homepage);
        verticalLayout = root.findViewById(R.id.vertical_layout);
    }

    private void initBottomNav() {
        // The divider's selected state encodes night mode here and in setNightMode, so its
        // drawable can switch on that state.
        bottomNavDivider = rootView.findViewById(R.id.bottom_navbar_divider);
        bottomNavDivider.setVisibility(View.VISIBLE);
        bottomNavDivider.setSelected(hostContext.isNightMode());

        bottomNavBar = rootView.findViewById(R.id.bottom_nav_bar);
        bottomNavBar.setBottomBarCallback(homeBridge);

        // Shows the bar and sets the 48 dp bottom margin on verticalLayout before the bar is
        // marked as initialised.
        showBottomBarViews();
        bottomNavBar.setHomeBeenInit(true);

        handler = new WeakHandler(this);
        // The weather view is refreshed 800 ms later, and only if a data source has been set by
        // then. A source set later gets no refresh from here.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (homeBridge.dataSource != null) {
                    homeBridge.dataSource.refreshWeatherView();
                }
            }
        }, 800L);
    }

    /**
     * Does nothing until the tooltip has been inflated, so it is safe to call from setNightMode
     * before then.
     */
    private void applyDefaultBrowserTooltipTheme(boolean nightMode) {
        if (defaultBrowserTooltip != null) {
            defaultBrowserTooltip.findViewById(com.google.android.material.R.id.content).setBackgroundResource(nightMode ? R.color.B041 : R.color.B040);
            ((TextView) defaultBrowserTooltip.findViewById(butterknife.R.id.text)).setTextColor(ResourceUtils.getColor(nightMode ? R.color.C011 : R.color.C010));
            ((ImageView) defaultBrowserTooltip.findViewById(R.id.btn_dismiss)).setImageResource(nightMode ? R.drawable.dialog_close_night : R.drawable.dialog_close);
        }
    }

    /**
     * Does nothing until showUrlClipboard has inflated the banner. It recolours the background,
     * both URL texts and the close icon for night or day.
     */
    private void applyClipboardTheme(boolean nightMode) {
        if (clipboardView != null) {
            clipboardView.findViewById(com.google.android.material.R.id.content).setBackgroundResource(nightMode ? R.color.B041 : R.color.B040);
            ((TextView) clipboardView.findViewById(R.id.textUrl)).setTextColor(clipboardView.getResources().getColor(nightMode ? R.color.C011 : R.color.C010));
            ((TextView) clipboardView.findViewById(R.id.textOpenUrl)).setTextColor(clipboardView.getResources().getColor(nightMode ? R.color.C011 : R.color.C010));
            ((ImageView) clipboardView.findViewById(R.id.clipboardClose)).setImageResource(nightMode ? R.drawable.dialog_close_night : R.drawable.dialog_close);
        }
    }

    /**
     * enabled sets FLAG_FULLSCREEN, goes immersive, and hides the toggle, default-browser tooltip
     * and web shadow. Disabled clears the flag, shows the tooltip again only if it is pending and
     * the home tab is showing, restores the shadow and recomputes the status bar font. Either way
     * the title bar's hidden state follows enabled.
     */
    private void setFullscreenMode(boolean enabled) {
        if (enabled) {
            hostContext.getActivity().getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            hostContext.isNightMode();
            setImmersiveMode();
            removeFullScreenToggle();
            defaultBrowserTooltipContainer.setVisibility(View.GONE);
            if (webviewShadow != null) {
                webviewShadow.setVisibility(View.GONE);
            }
        } else {
            hostContext.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (DefaultBrowserUtils.isTooltipPending() && isHomeShowing()) {
                defaultBrowserTooltipContainer.setVisibility(View.VISIBLE);
            }

            if (webviewShadow != null) {
                webviewShadow.setVisibility(View.VISIBLE);
            }
            // Casts the activity to BrowserActivity, so the host activity must be one.
            refreshStatusBarColor();
        }
        if (titleBarController != null) {
            titleBarController.setTitleBarHidden(enabled);
        }
    }

    /**
     * The reverse of showBottomNav. The title bar goes to its full-screen form and the shadow
     * hides unless the browser home is showing, the data source shows loading, and the tooltip
     * margin drops to 0 because the bar is gone. The full-screen toggle is added so the user has a
     * way back.
     */
    private void hideBottomNav() {
        if (!isShowingHome()) {
            if (titleBarController != null) {
                titleBarController.hideTitleBarFullscreen();
            }
            if (webviewShadow != null) {
                webviewShadow.setVisibility(View.GONE);
            }
        }
        onDataLoading();
        hideBottomBarViews();
        ((FrameLayout.LayoutParams) defaultBrowserTooltipContainer.getLayoutParams()).bottomMargin = 0;
        addFullScreenToggle();
    }

    /**
     * Acts only on tabs browserWindow does not report as active. A tab whose title is the host
     * title is classified by the bundled host page URL instead of its own. Type 0 shows the web
     * page when the URL is non-empty and informs the title bar. Type 2 re-routes through
     * setProgress(0) when the browser home is not showing. Other types do nothing.
     */
    private void handleTabLoad(BrowserTab tab) {
        if (tab != null) {
            if (browserWindow != null && !browserWindow.isTabActive(tab)) {
                String url;
                if (UrlChecker.isHostTitle(tab.getTitle())) {
                    url = "file:///android_asset/host.html";
                } else {
                    url = tab.getUrl();
                }
                int type = UrlChecker.getUrlType(url);
                if (type != 0) {
                    if (type == 2 && !isShowingHome()) {
                        setProgress(0);
                    }
                } else {
                    if (!TextUtils.isEmpty(url)) {
                        showWebPage();
                    }
                    if (titleBarController != null) {
                        titleBarController.onPageLoading(tab);
                    }
                }
            }
        }
    }

    /**
     * Delegates to the activity's own status bar font logic. The cast requires the host to be a
     * BrowserActivity.
     */
    private void refreshStatusBarColor() {
        ((BrowserActivity) hostContext.getActivity()).updateStatusBarFontColor();
    }

    private void onHomePageDismissed() {
        if (homeFragmentSwitcher != null) {
            homeFragmentSwitcher.openDownloadActivity();
        }
    }

    /**
     * 页面展示时统计
     */
    private void trackPageShow(int type) {
        if (isBottomBarMode() && type != 3) {
            if (hostContext != null) {
                DeviceIds.saveUid(hostContext.getActivity(), "web_module_show_time");
            }
        }

        if (homeBridge != null && homeBridge.dataSource != null) {
            homeBridge.dataSource.setAdState(type);
        }
    }

    /**
     * 统一处理底部导航栏点击事件
     */
    private void handleBottomItemJump(BottomBarModel.BottomItemData item, int alpha) {
        if (item == null) return;
        int type = item.jumpType;

        if (type == 2) {
            openHomeTab(alpha);
        } else if (type == 5) {
            openCollectionPage();
        } else if (type == 4) {
            openSpecialPage();
        } else if (type == 12) {
            openWebModule();
        } else if (type == 11) {
            openNewsPage(false, false);
        } else if (type == 8) {
            openUrlInCurrentTab(item.url);
        } else if (type == 9) {
            openUrlInNewTab(item.url, null);
        } else if (type == 7) {
            openHistory();
        }
    }

    /**
     * 切换底部导航栏显示状态
     */
    private void toggleBottomNav(boolean isHiding) {
        if (isHiding) {
            hideBottomNav();
        } else {
            showBottomNav();
        }
    }

    /**
     * Scans the configured bottom items for jumpType. When none matches, setProgress(2) re-routes
     * to the first non-null item's jump. For example, with items [5, 7], openHomeTab fails the
     * check for 2 and ends in openCollectionPage. That page passes its own check for 5, so the
     * detour stops after one level.
     */
    private boolean hasJumpType(int jumpType) {
        List<BottomBarModel.BottomItemData> items = BottomBarManager.getBottomItems();
        boolean hasType = false;
        if (items != null) {
            for (BottomBarModel.BottomItemData item : items) {
                if (item != null && item.jumpType == jumpType) {
                    hasType = true;
                    break;
                }
            }
        }
        if (!hasType) {
            setProgress(2);
        }
        return hasType;
    }

    private void onPageCommitted(BrowserTab tab) {
    }

    /**
     * INVISIBLE rather than GONE keeps the bar's layout slot. The vertical layout's bottom margin
     * is zeroed so content extends over that area.
     */
    private void hideBottomBarViews() {
        if (bottomNavBar != null) {
            bottomNavBar.setVisibility(View.INVISIBLE);
        }
        if (bottomNavDivider != null) {
            bottomNavDivider.setVisibility(View.INVISIBLE);
        }
        setVerticalBottomMargin(0.0F);
    }

    /**
     * Switches from the home fragments to the browser page. Outside bottom-bar mode it saves an
     * imei-keyed show time. It then tracks type 3, hides the restore tooltip and the home
     * fragments, and closes browserWindow popups. browserWindow is dereferenced without a check,
     * so setTabManager must already have run.
     */
    private void showWebPage() {
        if (!isBottomBarMode()) {
            if (hostContext != null) {
                DeviceIds.saveImei(hostContext.getActivity(), "web_module_show_time");
            }
        }
        trackPageShow(3);
        hideRestoreTooltip();
        if (homeFragmentSwitcher != null) {
            homeFragmentSwitcher.hideFragments();
        }
        browserWindow.dismissPopups();
        showBrowserPage();
        // Passes 0 to the title bar's progress, resetting it for the shown page.
        setTabCount(0);
    }

    /**
     * mainContent.removeView does nothing when the toggle is not its child, so this is harmless to
     * repeat.
     */
    private void removeFullScreenToggle() {
        if (fullScreenToggleView != null) {
            mainContent.removeView(fullScreenToggleView);
        }
    }

    @Override
    public void setTitle(String title) {
        if (titleBarController != null) {
            titleBarController.setTitleBarUrl(title);
        }
    }

    @Override
    public View getWebView() {
        // Null before the constructor has built the switcher, which happens only when the host
        // activity exists.
        return homeFragmentSwitcher != null ? homeFragmentSwitcher.getCurrentView() : null;
    }

    /**
     * Applies an orientation setting string rather than loading anything. "0" requests 2
     * (SCREEN_ORIENTATION_USER), "2" requests 0 (landscape), and anything else, including null,
     * requests 1 (portrait).
     */
    @Override
    public void loadUrl(String url) {
        int requested = TextUtils.equals(url, "0") ? 2 : TextUtils.equals(url, "2") ? 0 : 1;
        hostContext.getActivity().setRequestedOrientation(requested);
    }

    @Override
    public void showErrorPage(BrowserTab tab, int errorCode, String message) {
        if (titleBarController != null) {
            titleBarController.onReceivedError(tab, errorCode, message);
        }
    }

    // 是否正在显示全屏自定义视图
    @Override
    public boolean isLoading() {
        return customView != null;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if (homeBridge.dataSource != null) {
            homeBridge.dataSource.setAdLoading(refreshing);
        }
    }

    /**
     * The data source's ad timer restarts only for a non-empty URL. The title text is updated even
     * when the URL is empty.
     */
    @Override
    public void setCurrentUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (homeBridge.dataSource != null) {
                homeBridge.dataSource.resetAdTimer();
            }
        }
        if (titleBarController != null) {
            titleBarController.setTitleText(url);
        }
    }

    @Override
    public ShareDialog getShareDialog() {
        return shareDialog;
    }

    /**
     * Tracks page type 2 and switches the status bar to light icons, the counterpart of
     * onPanelExpanded.
     */
    @Override
    public void onPanelCollapsed() {
        trackPageShow(2);
        if (hostContext != null) {
            StatusBarUtils.setStatusBarDarkFont(hostContext.getActivity(), false);
        }
    }

    @Override
    public FrameLayout getCustomViewContainer() {
        return multiTabsContainer;
    }

    @Override
    public void onTabsChanged() {
        if (homeBridge.dataSource != null) {
            homeBridge.dataSource.showWeatherError();
        }
    }

    /**
     * Passes night mode to every view and collaborator that exists, skipping those still null. It
     * is called from setTabManager so browserWindow is themed as soon as it arrives.
     * restoreBrowserTooltipLayout is used unchecked because bindViews always sets it.
     */
    @Override
    public void setNightMode(boolean nightMode) {
        if (homeCustomScreen != null) {
            homeCustomScreen.setBackgroundColor(ResourceUtils.getColor(nightMode ? R.color.B011 : R.color.B010));
        }
        if (titleBarController != null) {
            titleBarController.setNightMode(nightMode);
        }
        if (bottomNavBar != null) {
            bottomNavBar.setNightMode(nightMode);
        }
        if (bottomNavDivider != null) {
            bottomNavDivider.setSelected(nightMode);
        }
        if (webviewShadow != null) {
            webviewShadow.setSelected(nightMode);
        }
        if (homeCtrl != null) {
            // homeCtrl's setDialogVisible receives the night-mode flag here.
            homeCtrl.setDialogVisible(nightMode);
        }
        if (browserWindow != null) {
            browserWindow.setNightMode(nightMode);
        }
        if (homeFragmentSwitcher != null) {
            homeFragmentSwitcher.dispatchVisibility(nightMode);
        }
        applyDefaultBrowserTooltipTheme(nightMode);
        restoreBrowserTooltipLayout.setToNight(nightMode);
        applyClipboardTheme(nightMode);
    }

    @Override
    public void onResumeWhenExpanded() {
        // The tooltips are cleared only when no phone is bound in the session.
        if (!SessionManager.getInstance().isPhoneBound()) {
            dismissTooltips();
        }
    }

    /**
     * Builds a fresh overlay for an ad click at (x, y) and drops any previous overlay first. A
     * square of side dimen is placed so its bottom-right corner is at x, and at y minus the title
     * and status bar heights. For example, dimen 200, x 500, y 900 and a 150 px toolbar give
     * margins 300 and 550. bgView starts GONE and is handed to onAdClicked.
     */
    @Override
    public void setScrollPosition(int x, int y) {
        TextView bgView = new TextView(hostContext.getActivity());
        bgView.setBackgroundColor(ContextCompat.getColor(CompatBrowser
                .getApplication(), R.color.translucent_background));
        bgView.setVisibility(View.GONE);
        bgView.setGravity(Gravity.CENTER);
        if (popupContainer != null) {
            mainContent.removeView(popupContainer);
        }
        int dimen = ResourceUtils.getDimensionPixelSize2(R.dimen.open_background_view_size);
        int toolbar = hostContext.getActivity().getResources().getDimensionPixelSize(R.dimen.top_title_bar_hight)
                + ScreenUtils.getStatusBarHeight(hostContext.getActivity());
        popupContainer = new LinearLayout(hostContext.getActivity());

        ViewGroup.MarginLayoutParams marginParams = new LinearLayout.LayoutParams(dimen, dimen);
        marginParams.setMargins(x - dimen, y - dimen - toolbar, 0, 0);

        popupContainer.addView(bgView, marginParams);

        ViewGroup.LayoutParams matchParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mainContent.addView(popupContainer, matchParams);

        if (homeBridge.dataSource != null) {
            homeBridge.dataSource.onAdClicked(x, y, bgView);
        }
    }

    @Override
    public boolean canGoForward() {
        // True only once a tab has created a title bar and that bar reports it is not focused.
        return titleBarController != null && titleBarController.isTitleBarNotFocused();
    }

    @Override
    public void onTabCommitted(final BrowserTab tab) {
        // Only tabs browserWindow reports as loading, and only while the activity lives. The work
        // is moved to the UI thread when called from elsewhere.
        if (browserWindow.isTabLoading(tab)) {
            if (hostContext != null && !hostContext.isActivityDestroyed()) {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    onPageCommitted(tab);
                } else {
                    hostContext.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onPageCommitted(tab);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void setProgress(int alpha) {
        List<BottomBarModel.BottomItemData> items = BottomBarManager.getBottomItems();
        if (items != null) {
            for (BottomBarModel.BottomItemData item : items) {
                if (item == null) continue;
                handleBottomItemJump(item, alpha);
                return;
            }
        }
    }

    @Override
    public void selectTab(BrowserTab tab) {
        if (titleBarController != null) {
            titleBarController.onPageUpdated(tab);
        }
    }

    @Override
    public boolean canGoBack() {
        if (addSelectDialog != null && addSelectDialog.isShowing()) {
            addSelectDialog.dismiss();
        }
        return false;
    }

    @Override
    public boolean isIncognito() {
        return false;
    }

    @Override
    public boolean isAddSelectDialogShowing() {
        // False until showAddSelectDialog has created the dialog.
        return addSelectDialog != null && addSelectDialog.isShowing();
    }

    @Override
    public void showCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
        if (customView != null && callback != null) {
            // if a view already exists then immediately terminate the new one
            callback.onCustomViewHidden();
            return;
        }
        customViewShowing = true;
        // Saved before anything changes, so goBack can restore exactly what was requested before
        // the video.
        savedOrientation = hostContext.getActivity().getRequestedOrientation();
        FrameLayout decor = (FrameLayout) hostContext.getActivity().getWindow().getDecorView();

        fullscreenHolder = new FullscreenHolderLayout(hostContext.getActivity());
        FrameLayout.LayoutParams fullParams = LayoutParamsHolder.FILL_PARAMS;
        fullscreenHolder.addView(view, fullParams);
        decor.addView(fullscreenHolder, fullParams);

        customView = view;
        // true means the custom view is showing, which hides the bottom bar views.
        setBottomSectionVisible(true);
        setFullscreenMode(true);
        customViewCallback = callback;

        // From Lollipop on, clearing this flag stops the window drawing system bar backgrounds
        // while the video is full screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            hostContext.getActivity().getWindow()
                    .clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }

    @Override
    public void addTab(BrowserTab tab) {
        if (tab != null && tab.getWebView() != null) {
            // Assigns and tests in one step. Only on devices with a navigation bar does the
            // keyboard threshold become that bar's height.
            if (isSmallScreen = ScreenUtils.hasNavigationBar(hostContext.getActivity())) {
                scrollToTopDistance = ScreenUtils.getNavigationBarHeight(hostContext.getActivity());
            }

            View pagerView = tab.getContentView();
            View webContentView = tab.getWebView();
            FrameLayout webContainer = (FrameLayout) pagerView.findViewById(R.id.webview_wrapper);
            ViewGroup webParent = (ViewGroup) webContentView.getParent();

            if (webParent != webContainer) {
                if (webParent != null) {
                    webParent.removeView(webContentView);
                }

                // Progress is hidden while the web view is re-parented under a centred error page
                // and shown again right after.
                if (tab.getErrorPageView() != null && tab.getErrorPageView().isCenterShowing()) {
                    tab.hideProgress();
                }

                webContainer.addView(webContentView);
                guideView = (GuideForwardOrBackView) pagerView.findViewById(R.id.guide_layout);
                tab.setGuideView(guideView);
                ((BrowserWebView) webContentView).setPageSlideTouchListener(guideView);
                if (tab.getErrorPageView() != null && tab.getErrorPageView().isCenterShowing()) {
                    tab.showProgress();
                }
            }

            ViewGroup pagerParent = (ViewGroup) pagerView.getParent();
            if (pagerParent != mainContent) {
                if (pagerParent != null) {
                    pagerParent.removeView(pagerView);
                }

                ViewGroup.LayoutParams fillParams = LayoutParamsHolder.FILL_PARAMS;
                mainContent.addView(pagerView, fillParams);
            }

            // A new TitleBarController is made for each added tab and replaces the previous one,
            // so title bar calls always go to the latest pager.
            titleBarController = new TitleBarController(pagerView);
            setTabCount(0);
            // Removed before adding so the keyboard listener is registered once, even when the
            // same tab is added again.
            webContainer.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
            webContainer.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);

            if (fullScreenToggleView != null) {
                fullScreenToggleView.bringToFront();
            }

            // The shadow is taken from the current pager. Later visibility and night-mode changes
            // apply only to it.
            webviewShadow = pagerView.findViewById(R.id.webview_shadow);
        }
    }

    @Override
    public void goBack() {
        if (customView == null) return;
        // Remove the custom view.
        customViewShowing = false;
        setBottomSectionVisible(false);
        FrameLayout decor = (FrameLayout) hostContext.getActivity().getWindow().getDecorView();
        if (fullscreenHolder != null) {
            decor.removeView(fullscreenHolder);
            setFullscreenMode(false);
        }
        hostContext.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        fullscreenHolder = null;
        customView = null;
        // The stored callback is told the view is hidden after the fields are cleared, so
        // isLoading is already false if it calls back.
        customViewCallback.onCustomViewHidden();

        Message msg = new Message();
        // what 3 is the one message onHandleMessage handles, and arg1 carries the saved
        // orientation.
        msg.what = 3;
        msg.arg1 = savedOrientation;
        handler.sendMessage(msg);
    }

    @Override
    public void goForward() {
        if (hostContext != null && hostContext.getActivity() != null && searchGuideContainer != null) {
            if (defaultBrowserTooltip != null) {
                DefaultBrowserUtils.resetTooltipShown();
                hideDefaultBrowserTooltip();
            }
            hideClipboard();
            hideRestoreTooltip();
        }
    }

    @Override
    public boolean hasHistory() {
        // Answers whether homeCtrl's dialog is showing, not browser history. homeCtrl must be
        // non-null here.
        return homeCtrl.isDialogShowing();
    }

    @Override
    public void updateProgress(int progress) {
        if (titleBarController != null) {
            titleBarController.setTitleBarProgress(progress);
        }
    }

    @Override
    public void showTab(BrowserTab tab) {
        // A tab with an error shown and a web view makes the data source show its city selector.
        if (tab != null && tab.isErrorShown() && tab.getWebView() != null && homeBridge.dataSource != null) {
            homeBridge.dataSource.showCitySelector();
        }
        if (titleBarController != null) {
            titleBarController.onPageStarted(tab);
        }
    }

    @Override
    public void onTabLoaded(final BrowserTab tab) {
        if (browserWindow.isTabLoading(tab)) {
            if (hostContext != null && !hostContext.isActivityDestroyed()) {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    handleTabLoad(tab);
                } else {
                    hostContext.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            handleTabLoad(tab);
                        }
                    });
                }
            }
        }
    }

    /**
     * Shows the bar and divider and keeps 48 dp below verticalLayout for them. hideBottomBarViews
     * sets that margin back to 0.
     */
    public void showBottomBarViews() {
        if (bottomNavBar != null) {
            bottomNavBar.setVisibility(View.VISIBLE);
        }
        if (bottomNavDivider != null) {
            bottomNavDivider.setVisibility(View.VISIBLE);
        }
        setVerticalBottomMargin(48.0F);
    }

    /**
     * Runs on every global layout: only a new value is set, or each layout would ask for another.
     */
    private void setVerticalBottomMargin(float dp) {
        if (verticalLayout != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) verticalLayout.getLayoutParams();
            int bottomMargin = ScreenUtils.dpToPx(hostContext.getActivity(), dp);
            if (layoutParams.bottomMargin != bottomMargin) {
                layoutParams.bottomMargin = bottomMargin;
                verticalLayout.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * A height above scrollToTopDistance counts as an open keyboard: on the browser home page the
     * bar hides, and a pending default-browser tooltip hides. Otherwise both come back, with the
     * tooltip only if the home tab shows. For example, with a threshold of 100, 900 hides and 0
     * shows. A height equal to the threshold counts as closed.
     */
    public void onKeyboardHeightChanged(int keyboardHeight) {
        if (keyboardHeight > scrollToTopDistance) {
            if (browserWindow != null && browserWindow.isHomePage()) {
                hideBottomBarViews();
            }
            if (defaultBrowserTooltipContainer != null && DefaultBrowserUtils.isTooltipPending()) {
                defaultBrowserTooltipContainer.setVisibility(View.GONE);
            }
        } else {
            if (browserWindow != null && browserWindow.isHomePage()) {
                showBottomBarViews();
            }
            if (defaultBrowserTooltipContainer != null && DefaultBrowserUtils.isTooltipPending() && isHomeShowing()) {
                defaultBrowserTooltipContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    public void hideRestoreTooltip() {
        if (restoreBrowserTooltipLayout != null)
            restoreBrowserTooltipLayout.setVisibility(View.GONE);
    }

    /**
     * The restore tooltip's button: the tabs of the last session come back.
     */
    @Override
    public void onRestore() {
        if (browserWindow != null) {
            browserWindow.restoreState();
        }
    }

    public void hideClipboard() {
        // Only a banner that is currently shown is hidden, so calls made before inflation or
        // repeated calls do nothing.
        if (clipboardView != null && clipboardView.isShown()) {
            clipboardView.setVisibility(View.GONE);
        }
    }

    /**
     * QuickExit defaults to true, so until the exit dialog's checkbox stores false, back presses
     * use the double-press path.
     */
    public void handleQuickExit() {
        final BaseActivity activity = hostContext.getActivity();
        if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("QuickExit", true)) {
            handleBackPress();
        } else {
            showExitDialog();
        }
    }

    /**
     * With lock set and orientation not portrait, portrait is forced. Otherwise the stored
     * orientation value is requested as is.
     */
    public void setOrientationLock(boolean lock) {
        if (lock && orientation != Configuration.ORIENTATION_PORTRAIT) {
            hostContext.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            hostContext.getActivity().setRequestedOrientation(orientation);
        }
    }

    /**
     * The theme is applied here because setNightMode also forwards to browserWindow, which is
     * set only now.
     */
    public void setTabManager(BrowserWindow browserWindow) {
        this.browserWindow = browserWindow;
        setNightMode(hostContext.isNightMode());
    }

    public boolean isHomeSearchActive() {
        return homeFragmentSwitcher != null && homeFragmentSwitcher.isTabActive();
    }

    public boolean isHomeShowing() {
        return homeFragmentSwitcher != null && homeFragmentSwitcher.isTabShowing();
    }

    /**
     * 切换到指定 Tab
     */
    public void openHomeTab(int alpha) {
        if (!hasJumpType(2)) return;

        setHomeCustomScreenVisibility(View.GONE);
        if (searchCoinView != null) {
            searchCoinView.hideIcon();
        }
        if (browserWindow != null) {
            browserWindow.resetTabBar();
        }
        showBottomNav();
        if (homeCtrl != null) {
            setOrientationLock(true);
        }

        if (bottomNavDivider != null) {
            bottomNavDivider.setVisibility(View.VISIBLE);
        }

        BaseActivity activity = hostContext.getActivity();
        if (ActivityUtils.isActivityAlive(activity)) {
            // Dark status bar icons are set first and then switched to light for the non-search
            // home, but only when a data source exists.
            StatusBarUtils.setStatusBarDarkFont(hostContext.getActivity(), true);
            if (homeFragmentSwitcher != null) {
                homeFragmentSwitcher.selectTab(alpha);
            }
            if (homeBridge.dataSource != null) {
                if (isHomeSearchActive()) {
                    trackPageShow(10002);
                } else {
                    trackPageShow(2);
                    StatusBarUtils.setStatusBarDarkFont(activity, false);
                }
            }
        }
    }

    /**
     * The visibility is compared first so that repeating a state makes no layout request.
     */
    public void setHomeCustomScreenVisibility(int visibility) {
        if (homeCustomScreen != null && homeCustomScreen.getVisibility() != visibility) {
            homeCustomScreen.setVisibility(visibility);
        }
    }

    /**
     * The status flag is passed on to the data source's weather visibility.
     */
    public void setHomeEditable(boolean status) {
        if (homeBridge.dataSource != null) {
            homeBridge.dataSource.setWeatherVisible(status);
        }
    }

    /**
     * The status flag is passed on to the data source's city-loading state.
     */
    public void setHomeTitleVisible(boolean status) {
        if (homeBridge.dataSource != null) {
            homeBridge.dataSource.setCityLoading(status);
        }
    }

    /**
     * visible true means a custom view is covering the page: the bottom bar hides, and the shadow
     * hides too outside full-screen mode. false shows them again, but under the full-screen
     * setting it leaves the bar alone. The title bar's navigation follows visible.
     */
    public void setBottomSectionVisible(boolean visible) {
        if (SettingsManager.getInstance().isFullScreen()) {
            if (visible) {
                hideBottomBarViews();
            }
        } else {
            if (visible) {
                if (webviewShadow != null) {
                    webviewShadow.setVisibility(View.GONE);
                }
                hideBottomBarViews();
            } else {
                if (webviewShadow != null) {
                    webviewShadow.setVisibility(View.VISIBLE);
                }
                showBottomBarViews();
            }
        }

        if (titleBarController != null) {
            titleBarController.setNavigationBarEnabled(visible);
        }
    }

    public void showAddSelectDialog() {
        // Skipped when the activity is not alive. The single dialog is reused, and it takes the
        // current title and URL (null without a browser window) on every call, even if it is
        // already showing.
        if (!ActivityUtils.isActivityAlive(hostContext.getActivity())) {
            return;
        }
        String title = null;
        String url = null;
        if (browserWindow != null) {
            title = browserWindow.getCurrentTitle();
            url = browserWindow.getCurrentUrl();
        }
        if (addSelectDialog == null) {
            addSelectDialog = new AddSelectDialog(hostContext.getActivity());
        }
        addSelectDialog.setTitleText(title);
        addSelectDialog.setUrl(url);
        if (!addSelectDialog.isShowing()) {
            addSelectDialog.show();
        }
    }

    public void openUrlInCurrentTab(String url) {
        // Does not load item URLs. It only sets dark status bar icons, hides a pending
        // default-browser tooltip, shows the divider and tracks type 8, after the hasJumpType
        // gate.
        if (!hasJumpType(8)) return;

        if (hostContext != null) {
            StatusBarUtils.setStatusBarDarkFont(hostContext.getActivity(), true);
        }
        if (defaultBrowserTooltipContainer != null && DefaultBrowserUtils.isTooltipPending()) {
            defaultBrowserTooltipContainer.setVisibility(View.GONE);
        }
        if (bottomNavDivider != null) {
            bottomNavDivider.setVisibility(View.VISIBLE);
        }
        trackPageShow(8);
    }

    public void openWebModule() {
        // Hides the home custom screen and any pending default-browser tooltip, then resumes the
        // switcher's tab. Type 12 is tracked only when a switcher exists.
        if (!hasJumpType(12)) return;

        setHomeCustomScreenVisibility(View.GONE);
        if (defaultBrowserTooltipContainer != null && DefaultBrowserUtils.isTooltipPending()) {
            defaultBrowserTooltipContainer.setVisibility(View.GONE);
        }
        if (bottomNavDivider != null) {
            bottomNavDivider.setVisibility(View.VISIBLE);
        }
        if (homeFragmentSwitcher != null) {
            homeFragmentSwitcher.resumeTab();
            trackPageShow(12);
        }
    }

    public void openCollectionPage() {
        // The same chrome changes as openUrlInCurrentTab, tracked as type 5.
        if (!hasJumpType(5)) return;

        if (hostContext != null) {
            StatusBarUtils.setStatusBarDarkFont(hostContext.getActivity(), true);
        }
        if (defaultBrowserTooltipContainer != null && DefaultBrowserUtils.isTooltipPending()) {
            defaultBrowserTooltipContainer.setVisibility(View.GONE);
        }
        if (bottomNavDivider != null) {
            bottomNavDivider.setVisibility(View.VISIBLE);
        }
        trackPageShow(5);
    }

    public void resetWebSettings(Boolean isLandscape) {
        // Shows the night-mode popup whenever a host callback exists.
        if (hostContext != null) {
            NightModeWebHelper.showNightModePopup(hostContext.getActivity());
        }
    }

    public void dismissTooltips() {
        // Mirrors goForward, gated on readGuideContainer instead of searchGuideContainer.
        if (readGuideContainer != null) {
            if (hostContext != null && hostContext.getActivity() != null) {
                if (defaultBrowserTooltip != null) {
                    DefaultBrowserUtils.resetTooltipShown();
                    hideDefaultBrowserTooltip();
                }
                hideClipboard();
                hideRestoreTooltip();
            }
        }
    }

    public void showShareDialog(String source) {
        // A new dialog is made only when none is showing. If one is already up, it is kept and the
        // rest does nothing. The in-app share page is used unless system sharing is enabled or
        // forced; otherwise a plain-text ACTION_SEND chooser opens.
        if (!ActivityUtils.isActivityAlive(hostContext.getActivity())) {
            return;
        }
        if (shareDialog == null || !shareDialog.isShowing()) {
            shareDialog = new ShareDialog(hostContext.getActivity());
        }
        String title;
        String url;
        if (browserWindow != null) {
            title = browserWindow.getCurrentTitle();
            url = browserWindow.getCurrentUrl();
        } else {
            title = null;
            url = null;
        }
        if (!shareDialog.isShowing()) {
            if (!ShareMode.isSystemShareEnabled() && !ShareMode.isSystemShareForced()) {
                String shareTitle;
                String shareContent;
                // The home page is shared with the app name, the share_home text and a fixed web
                // address in place of its own URL.
                if (UrlChecker.isHomeUrl(url)) {
                    shareTitle = ResourceUtils.getString3(com.github.lzyzsd.library.R.string.app_name);
                    shareContent = ResourceUtils.getString3(R.string.share_home);
                    url = "https://www.google.com/";
                } else {
                    // An empty title falls back to default strings. Otherwise share_content is
                    // formatted with the title, so a title "News" gives share_content filled with
                    // "News".
                    shareTitle = TextUtils.isEmpty(title) ? ResourceUtils.getString3(R.string.share_default_title) : title;
                    shareContent = TextUtils.isEmpty(title) ? ResourceUtils.getString3(R.string.share_from_browser)
                            : ResourceUtils.getString4(R.string.share_content, title);
                }
                WebView webView = browserWindow != null ? browserWindow.getWebView() : null;
                LinkSharePage page = new LinkSharePage.Builder().setActivity(hostContext.getActivity()).setDialog(shareDialog)
                        .setTitle(shareTitle).setText(shareContent).setWebView(webView).setUrl(url).setTag(source).build();
                shareDialog.setSharePage(page);
                shareDialog.show();
            } else {
                String text = TextUtils.isEmpty(title) ? ResourceUtils.getString3(R.string.share_from_browser)
                        : ResourceUtils.getString4(R.string.share_content, title);
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.SUBJECT", ResourceUtils.getString3(R.string.share));
                // The share text and the URL are joined with no separator.
                intent.putExtra("android.intent.extra.TEXT", text + url);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    hostContext.getActivity().startActivity(Intent.createChooser(intent, ResourceUtils.getString3(R.string.share)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void showDefaultBrowserTooltip(boolean nightMode) {
        // LayoutInflater.inflate with a parent returns that parent, so defaultBrowserTooltip is
        // defaultBrowserTooltipContainer itself. Hiding it hides the whole container. Inflation
        // happens once; later calls reuse it.
        if (defaultBrowserTooltip == null) {
            defaultBrowserTooltip = LayoutInflater.from(hostContext.getActivity()).inflate(R.layout.set_browser_as_default_tooltip, defaultBrowserTooltipContainer);
        }
        // Marks the tooltip pending, which other methods use to decide whether to hide or show the
        // container around keyboards, full screen and page changes.
        DefaultBrowserUtils.setTooltipPending();
        applyDefaultBrowserTooltipTheme(nightMode);
        ((Button) defaultBrowserTooltip.findViewById(R.id.btn_set)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDefaultBrowserTooltip();
                Intent intent = new Intent(hostContext.getActivity(), DefaultBrowserSettingsActivity.class);
                hostContext.getActivity().startActivity(intent);
                defaultBrowserTooltip.setVisibility(View.GONE);
                DefaultBrowserUtils.resetTooltipShown();
            }
        });
        defaultBrowserTooltip.findViewById(R.id.btn_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DefaultBrowserUtils.resetTooltipShown();
                hideDefaultBrowserTooltip();
            }
        });
    }

    public void openSpecialPage() {
        // The same chrome changes as the other page openers, and it also opens the switcher's
        // download activity before tracking type 4.
        if (!hasJumpType(4)) return;

        if (hostContext != null) {
            StatusBarUtils.setStatusBarDarkFont(hostContext.getActivity(), true);
        }
        if (defaultBrowserTooltipContainer != null && DefaultBrowserUtils.isTooltipPending()) {
            defaultBrowserTooltipContainer.setVisibility(View.GONE);
        }
        if (bottomNavDivider != null) {
            bottomNavDivider.setVisibility(View.VISIBLE);
        }
        if (homeFragmentSwitcher != null) {
            homeFragmentSwitcher.openDownloadActivity();
        }
        trackPageShow(4);
    }

    public void showUrlClipboard() {
        // Gated by the clipboard display preference, which defaults to on, and by ClipboardUtils
        // returning a non-empty URL under the CLIPBOARD_URL key.
        if (!BooleanPrefs.getBoolean(SettingsActivity.CLIPBOARD_DISPLAY_PREF, true)) return;

        final String newUrl = ClipboardUtils.getNewClipboardUrl(hostContext.getActivity(), "CLIPBOARD_URL");
        if (TextUtils.isEmpty(newUrl)) return;

        if (clipboardView == null) {
            // As with the tooltip, inflate with a parent returns urlClipboardContainer, so
            // clipboardView is that container.
            clipboardView = LayoutInflater.from(hostContext.getActivity()).inflate(R.layout.url_clipboard_layout, urlClipboardContainer);
        }
        if (clipboardView.getVisibility() != View.VISIBLE) {
            clipboardView.setVisibility(View.VISIBLE);
        }

        // Moves the clipboard container to the index just after the tooltip container in their
        // shared parent, so it draws above the tooltip. For example, with the tooltip at index 4
        // it is placed at index 5, unless it is already there.
        ViewGroup parent = (ViewGroup) clipboardView.getParent();
        int tooltipIndex = parent.indexOfChild(defaultBrowserTooltipContainer);
        if (tooltipIndex != -1) {
            int desiredIndex = tooltipIndex + 1;
            View childAtIdx = parent.getChildAt(desiredIndex);
            if (childAtIdx != urlClipboardContainer) {
                parent.removeView(urlClipboardContainer);
                parent.addView(urlClipboardContainer, desiredIndex);
            }
        }

        TextView textUrlView = (TextView) clipboardView.findViewById(R.id.textUrl);
        textUrlView.setText(newUrl);

        // newUrl is captured per call, so each banner opens the URL it showed. Opening it is
        // tracked as pop_open_url.
        clipboardView.findViewById(R.id.btnOpenUrl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hostContext.getActivity() != null) {
                    ClipboardUtils.openCopiedUrl(hostContext.getActivity(), newUrl);
                    EventReporter.trackEvent("pop_open_url");
                }
                hideClipboard();
            }
        });

        clipboardView.findViewById(R.id.clipboardClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideClipboard();
            }
        });
        // Themed from the global night-mode setting, since the banner may be inflated after
        // setNightMode ran.
        applyClipboardTheme(SettingsManager.getInstance().isNightMode());
    }

    public void openNewsPage(boolean z, boolean z2) {
        // Hides the home custom screen and the pending tooltip and shows the divider. Both flags
        // go to the switcher's onVisibilityChanged, and type 11 is tracked only when a switcher
        // exists.
        if (!hasJumpType(11)) return;

        setHomeCustomScreenVisibility(View.GONE);
        if (defaultBrowserTooltipContainer != null && DefaultBrowserUtils.isTooltipPending()) {
            defaultBrowserTooltipContainer.setVisibility(View.GONE);
        }
        if (bottomNavDivider != null) {
            bottomNavDivider.setVisibility(View.VISIBLE);
        }
        if (homeFragmentSwitcher != null) {
            homeFragmentSwitcher.onVisibilityChanged(z, z2);
            trackPageShow(11);
        }
    }

    public void showBrowserPage() {
        // Acts only with homeCtrl and a browser window that has history. It shows mainContent and
        // the menu, and sets the bottom nav by the full-screen setting on the home page.
        if (homeCtrl != null) {
            if (browserWindow != null && browserWindow.hasHistory()) {
                mainContent.setVisibility(View.VISIBLE);
                browserWindow.showMenu();
                if (hostContext != null) {
                    StatusBarUtils.setStatusBarDarkFont(hostContext.getActivity(), true);
                }
                if (browserWindow != null && browserWindow.isHomePage()) {
                    setPrivateMode(SettingsManager.getInstance().isFullScreen());
                }
                if (hostContext.getActivity() != null) {
                    String orientationSetting = SettingsManager.getInstance().getOrientationSetting(
                            PreferenceManager.getDefaultSharedPreferences(hostContext.getActivity()));
                    // The stored orientation setting is applied through loadUrl only when
                    // homeCtrl's dialog is not showing.
                    if (!hasHistory()) {
                        loadUrl(orientationSetting);
                    }
                }
            }
        }
    }

    public void openUrlInNewTab(String url, String arg) {

        if (hostContext != null) {
            StatusBarUtils.setStatusBarDarkFont(hostContext.getActivity(), true);
        }
        if (defaultBrowserTooltipContainer != null && DefaultBrowserUtils.isTooltipPending()) {
            defaultBrowserTooltipContainer.setVisibility(View.GONE);
        }
        if (bottomNavDivider != null) {
            bottomNavDivider.setVisibility(View.VISIBLE);
        }
        trackPageShow(9);
    }

    public void openHistory() {
        // Resumes the home switcher in addition to the usual chrome changes, then tracks type 7.
        if (!hasJumpType(7)) return;

        if (hostContext != null) {
            StatusBarUtils.setStatusBarDarkFont(hostContext.getActivity(), true);
        }
        if (defaultBrowserTooltipContainer != null && DefaultBrowserUtils.isTooltipPending()) {
            defaultBrowserTooltipContainer.setVisibility(View.GONE);
        }
        if (homeFragmentSwitcher != null) {
            homeFragmentSwitcher.onResume();
        }

        if (bottomNavDivider != null) {
            bottomNavDivider.setVisibility(View.VISIBLE);
        }
        trackPageShow(7);
    }

    public void showNoImagePopup() {
        // Skipped when the activity is not alive. The dialog is created once and shown again on
        // each call.
        if (!ActivityUtils.isActivityAlive(hostContext.getActivity())) {
            return;
        }
        if (noImagePopupDialog == null) {
            noImagePopupDialog = new NoImagePopupDialog(hostContext.getActivity(), false);
        }
        noImagePopupDialog.show();
    }

    public void showRestoreTooltip() {
        // Each showing is reported as popEventSetRecoverPages.
        if (restoreBrowserTooltipLayout != null) {
            restoreBrowserTooltipLayout.setVisibility(View.VISIBLE);
            EventReporter.trackEvent("popEventSetRecoverPages");
        }
    }

    public boolean isCustomViewHidden() {
        return customView == null;
    }

    public boolean isBottomBarMode() {
        // Type 3 marks bottom-bar mode, which decides whether page show times are saved under the
        // uid or imei key.
        return bottomNavBar != null && bottomNavBar.getBottomBarType() == 3;
    }

    public void forwardActivityResult(int requestCode, int resultCode, Intent intent) {
        if (homeFragmentSwitcher != null) {
            homeFragmentSwitcher.dispatchActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Checks in priority order and returns true once one consumes the key. A visible ad swallows
     * it. An open share dialog is dismissed. A custom view is torn down and back is forwarded to
     * the host. Then the switcher gets a chance, a switcher with a jump-type 2 item goes to quick
     * exit, and a showing browser home re-routes through setProgress(0). Otherwise false is
     * returned.
     */
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        if (homeBridge.dataSource != null && homeBridge.dataSource.isAdVisible()) {
            return true;
        }

        if (isShareDialogShowing()) {
            dismissShareDialog();
            return true;
        }

        if (isLoading()) {
            // goBack runs first so the custom view is removed before the host handles back.
            goBack();
            hostContext.onBackPressed();
            return true;
        }

        if (homeFragmentSwitcher != null && homeFragmentSwitcher.handleKeyEvent(keyCode, event)) return true;

        if (homeFragmentSwitcher != null && homeFragmentSwitcher.hasJumpTypeTwoItem()) {
            handleQuickExit();
            return true;
        }

        if (homeFragmentSwitcher != null && homeFragmentSwitcher.isBrowserShowing()) {
            setProgress(0);
            return true;
        }

        return false;
    }

    public boolean onNavigateHome() {
        // Does nothing while a custom view is up but still reports the event as handled. Otherwise
        // it shows the bottom nav, closes homeCtrl's dialog if it shows, and hides the data
        // source's loading unless the add-select dialog is up.
        if (!isLoading()) {
            setPrivateMode(false);
            if (hasHistory()) {
                homeCtrl.dismissDialog();
            }
            if (!isAddSelectDialogShowing() && homeBridge.dataSource != null) {
                homeBridge.dataSource.hideLoading();
            }
        }
        return true;
    }

    /**
     * Shows the empty weather state, detaches the switcher's fragments and unregisters this
     * manager's key as well as the address bar service key.
     */
    public void release() {
        if (homeBridge.dataSource != null) {
            homeBridge.dataSource.showWeatherEmpty();
        }
        if (homeFragmentSwitcher != null) {
            homeFragmentSwitcher.detachFragments();
        }
        BrowserServiceRegistry.getInstance().unregisterService("BrowserActivity_HomeUiManager");
        BrowserServiceRegistry.getInstance().unregisterService("BrowserActivity_Addressbarservice");
    }

    public void updateBottomNavAddStates(boolean selected) {
        if (bottomNavBar != null) {
            bottomNavBar.setAddStatesFromChildren(selected);
        }
    }

    @Override
    public void onHandleMessage(Message msg) {
        if (msg.what == 3) {
            if (hostContext.getActivity() != null && !hostContext.getActivity().isFinishing()) {
                hostContext.getActivity().setRequestedOrientation(msg.arg1);
            }
        }
    }

    public void removePopupContainer() {
        // removeViewInLayout skips the layout request. The field keeps its reference, and
        // setScrollPosition later removes it again harmlessly.
        if (popupContainer != null) {
            mainContent.removeViewInLayout(popupContainer);
        }
    }

    public boolean isShareDialogShowing() {
        return shareDialog != null && shareDialog.isShowing();
    }

    /**
     * In bottom-bar mode the uid-keyed show time is saved. Any custom view is ended, and the
     * restore tooltip and clipboard banner are hidden.
     */
    public void onPageHidden() {
        if (isBottomBarMode() && hostContext != null) {
            DeviceIds.saveUid(hostContext.getActivity(), "web_module_show_time");
        }
        if (isLoading()) {
            goBack();
        }
        hideRestoreTooltip();
        hideClipboard();
    }

    public void onHomePageResumed() {
        if (showPromptCache) { // onResume 首次进入保护
            showPromptCache = false;
            return;
        }
        // Later resumes in bottom-bar mode save the imei-keyed show time. home_exposure is
        // reported only when the ad refresh delay is 2.
        if (isBottomBarMode() && hostContext != null) {
            DeviceIds.saveImei(hostContext.getActivity(), "web_module_show_time");
        }
        if (homeBridge.dataSource != null && homeBridge.dataSource.getAdRefreshDelay() == 2) {
            EventReporter.reportEvent("home_exposure");
        }
    }

    @Override
    public FrameLayout getRootLayout() {
        return mainContent;
    }

    @Override
    public boolean isShowingHome() {
        // True when the switcher reports its browser fragment showing. Many methods skip title bar
        // and bottom bar work in that state.
        return homeFragmentSwitcher != null && homeFragmentSwitcher.isBrowserShowing();
    }

    @Override
    public void onDataLoading() {
        if (homeBridge.dataSource != null) {
            homeBridge.dataSource.showLoading();
        }
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        if (titleBarController != null) {
            titleBarController.setFullscreenMode(fullscreen);
        }
    }

    @Override
    public void stopLoading() {
        homeCtrl.onLeaveHome();
        if (homeBridge.dataSource != null) {
            homeBridge.dataSource.showWeatherContent();
        }

        BusProvider.getInstance().post(new HomeEvent());
    }

    @Override
    public void closeTab(BrowserTab tab) {
        // The city selector shows only for an error tab while the browser home is showing.
        if (tab != null && tab.isErrorShown() && isShowingHome() && homeBridge.dataSource != null) {
            homeBridge.dataSource.showCitySelector();
        }
        if (titleBarController != null) {
            titleBarController.showTitleBarForPage(tab);
        }
    }

    @Override
    public boolean isPrivate() {
        // True when the black-list page view is visible.
        return blackListPageView != null && blackListPageView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void switchToTab(BrowserTab tab) {
        handler.removeMessages(1);
        addTab(tab);
        if (titleBarController != null) {
            titleBarController.onProgressChanged(tab);
        }
        tab.getWebView().requestFocus();
        if (homeBridge.dataSource != null) {
            homeBridge.dataSource.hideAd();
        }
    }

    @Override
    public boolean dismissShareDialog() {
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void clearHistory() {
        if (browserWindow != null) {
            browserWindow.dismissPopups();
        }
    }

    @Override
    public void onPanelExpanded() {
        trackPageShow(10002);
        if (hostContext != null) {
            StatusBarUtils.setStatusBarDarkFont(hostContext.getActivity(), true);
        }
        if (!SessionManager.getInstance().isPhoneBound()) {
            dismissTooltips();
        }
    }

    @Override
    public void closeTabsDialog() {
        homeCtrl.dismissDialog();
    }

    @Override
    public void setPrivateMode(boolean privateMode) {
        if (isShowingHome()) return;
        toggleBottomNav(privateMode);
    }

    @Override
    public View getHomeView() {
        if (videoLoadingView == null) {
            videoLoadingView = LayoutInflater.from(CompatBrowser
                    .getApplication()).inflate(R.layout.video_loading_progress, null);
        }
        return videoLoadingView;
    }

    @Override
    public View getErrorView() {
        return blackListPageView;
    }

    @Override
    public void showHome() {
        CustomToast.showShortResToast(CompatBrowser.getApplication(),
                R.string.max_tabs_warning);
    }

    @Override
    public void setTabCount(int count) {
        if (titleBarController != null) {
            titleBarController.setTitleBarProgress(count);
        }
    }

    @Override
    public void updateTab(BrowserTab tab) {
        if (homeBridge.dataSource != null) {
            homeBridge.dataSource.showCitySelector();
        }
        if (titleBarController != null) {
            titleBarController.onPageLoaded(tab);
        }
    }

    /**
     * The new orientation is stored for setOrientationLock, and the page-slide guide is cancelled
     * and reset. The orientation setting is reapplied unless the browser home or homeCtrl's dialog
     * shows or a custom view is up. The data source and browserWindow then get the change.
     */
    public void onScreenRotate(Configuration newConfig) {

        orientation = newConfig.orientation;

        if (guideView != null) {
            guideView.cancelSlide();
            guideView.reset();
        }
        boolean keepOrientation = isShowingHome() || hasHistory() || isIncognito();
        if (!keepOrientation && !customViewShowing) {
            loadUrl(SettingsManager.getInstance().getOrientationSetting(null));
        }
        if (homeBridge.dataSource != null) {
            homeBridge.dataSource.showWeatherError();
        }
        if (browserWindow != null) {
            browserWindow.onConfigurationChanged(newConfig);
        }
    }

    public boolean isHomeVisible() {
        // Null-safe check on the switcher, used by the home UI callback's isHomeVisible.
        return homeFragmentSwitcher != null && homeFragmentSwitcher.isAnyShowing();
    }

    @Override
    public void openInNewTab(BrowserTab tab) {
        // The city selector shows for a tab with an error page and a web view, as in showTab,
        // before the title bar is told of the change.
        if (tab != null && tab.isErrorShown() && tab.getWebView() != null && homeBridge.dataSource != null) {
            // A page event of the tab in front: the bottom bar follows its back and forward state.
            homeBridge.dataSource.showCitySelector();
        }
        if (titleBarController != null) {
            titleBarController.onPageChanged(tab);
        }
    }

    public interface BottomNavActionListener {
        void onHome();

        void onShowTabs();

        void onNavigate(boolean forward);

        void onBack();

        void onOpenHome();
    }

    public interface BottomItemListener {
        void onItemReselected(BottomNavItem item);

        void onItemClicked(BottomNavItem item);
    }

    /**
     * Inner, so its listeners reach the manager's fields directly. It is set as the bottom bar's
     * callback in initBottomNav and carries the data source that the manager's methods check
     * before each use.
     */
    public class HomeBridge {
        private WeatherViewContract dataSource;
        /**
         * A reselected item goes through the jumpType routing with alpha 2, while a plain click
         * goes through item.jumpType in handleItem.
         */
        BottomItemListener itemListener = new BottomItemListener() {
            @Override
            public void onItemReselected(BottomNavItem item) {
                if (item != null) {
                    HomeUiManager.this.handleBottomItemJump(item.itemData, 2);
                }
            }

            @Override
            public void onItemClicked(BottomNavItem item) {
                HomeBridge.this.handleItem(item);
            }
        };
        /**
         * onHome does nothing. onShowTabs raises the tab container, and onNavigate reloads on
         * forward and refreshes the tabs UI on back. browserWindow's web view is assumed non-null
         * when reloading.
         */
        private BottomNavActionListener actionListener = new BottomNavActionListener() {
            @Override
            public void onHome() {
            }

            @Override
            public void onShowTabs() {
                if (multiTabsContainer != null) {
                    multiTabsContainer.bringToFront();
                }
                // With homeCtrl's dialog showing it is dismissed; otherwise homeCtrl closes its
                // overlays.
                if (HomeUiManager.this.hasHistory()) {
                    homeCtrl.dismissDialog();
                } else {
                    homeCtrl.closeOverlays();
                }
            }

            @Override
            public void onNavigate(boolean forward) {
                if (forward) {
                    if (browserWindow != null) {
                        browserWindow.getWebView().reload();
                    }
                } else if (browserWindow != null) {
                    browserWindow.updateTabsUi();
                }
            }

            @Override
            public void onBack() {
                if (browserWindow != null) {
                    browserWindow.goBack();
                }
            }

            @Override
            public void onOpenHome() {
                if (hostContext != null) {
                    StatusBarUtils.setStatusBarDarkFont(hostContext.getActivity(), false);
                }
                HomeUiManager.this.onHomePageDismissed();
            }
        };

        public BottomItemListener getItemListener() {
            return itemListener;
        }

        public BottomNavActionListener getActionListener() {
            return actionListener;
        }

        /**
         * Dispatches on item.jumpType, not through handleBottomItemJump. 2 searches, 3 opens
         * through homeCtrl, and 6 to 12 map to the cases below. Other values are ignored.
         */
        public void handleItem(BottomNavItem item) {
            if (item != null) {
                // A null item is ignored.
                int type = item.jumpType;
                if (type != 2) {
                    if (type != 3) {
                        switch (type) {
                            case 6:
                                openItemInBrowser(item);
                                break;
                            case 7:
                                openHistoryPage();
                                break;
                            case 8:
                                openItemInCurrentTab(item);
                                break;
                            case 9:
                                openItemInNewTab(item);
                                break;
                            case 10:
                                openItemExternally(item);
                                break;
                            case 11:
                                HomeUiManager.this.openNewsPage(false, false);
                                break;
                            case 12:
                                Toast.makeText(CompatBrowser.getApplication(), "\u6211\u7684\uff08\u83dc\u5355\uff09",
                                        Toast.LENGTH_SHORT).show();
                                break;
                            default:
                                break;
                        }
                    } else {
                        openItemWithController(item);
                    }
                } else {
                    openSearch(item.label, item.getChannelType());
                }
            }
        }

        public void openItemInCurrentTab(BottomNavItem item) {
            if (item != null) {
                BottomBarModel.BottomItemData data = item.itemData;
                if (data != null && !TextUtils.isEmpty(data.url)) {
                    HomeUiManager.this.openUrlInCurrentTab(item.itemData.url);
                }
            }
        }

        public void openItemExternally(BottomNavItem item) {
            if (item != null) {
                BottomBarModel.BottomItemData data = item.itemData;
                if (data != null && !TextUtils.isEmpty(data.url)) {
                    ActivityUtils.openExternalUrl(item.itemData.url);
                }
            }
        }

        public void openSearch(String keyword, String extra) {
            // When the home tab is not showing, only the home tab opens and the keyword is not
            // loaded. A second call, once it shows, loads the keyword.
            if (!HomeUiManager.this.isHomeShowing()) {
                HomeUiManager.this.openHomeTab(0);
            } else if (homeFragmentSwitcher != null) {
                homeFragmentSwitcher.loadTabUrl(keyword);
            }
        }

        public void openHistoryPage() {
            HomeUiManager.this.openHistory();
        }

        public void openItemInBrowser(BottomNavItem item) {
            // Opens only when the activity is alive, is a BrowserActivity, and the item has a
            // non-empty URL.
            BaseActivity activity = hostContext.getActivity();
            if (ActivityUtils.isActivityAlive(activity) && item != null) {
                BottomBarModel.BottomItemData data = item.itemData;
                if (data != null && !TextUtils.isEmpty(data.url) && activity instanceof BrowserActivity) {
                    ActivityUtils.openUrl(activity, item.itemData.url);
                }
            }
        }

        public void openItemInNewTab(BottomNavItem item) {
            if (item != null) {
                BottomBarModel.BottomItemData data = item.itemData;
                if (data != null && !TextUtils.isEmpty(data.url)) {
                    HomeUiManager.this.openUrlInNewTab(item.itemData.url, null);
                }
            }
        }

        public void openItemWithController(BottomNavItem item) {
            // Unlike the other openers, this dereferences item without a null check. The URL goes
            // to homeCtrl's site dialog with 20 as the second argument.
            BottomBarModel.BottomItemData data = item.itemData;
            if (data != null && !TextUtils.isEmpty(data.url) && homeCtrl != null) {
                homeCtrl.showSiteDialog(item.itemData.url, 20);
            }
        }

        /**
         * Until this is called, every data source call from the manager is skipped.
         */
        public void setDataSource(WeatherViewContract source) {
            dataSource = source;
        }
    }
}
