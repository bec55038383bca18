/*
 * Hosts a sliding-up panel that switches between a collapsed home view and an expanded news view.
 * onCreateView binds views, sizes the panel from dimensions and nav-site rows, and wires the child
 * HomePageMainFragment to this fragment. onActivityCreated then registers this fragment for panel
 * slide callbacks. Slide offsets drive touch enabling, navigation bar styling and the refresh
 * button. Settled states are forwarded to the news content and to an optional PanelStateListener,
 * while pull-down callbacks temporarily stretch the main view and can expand the panel. Event-bus
 * subscriptions live from onAttach to onDetach and update the refresh animation and the search
 * hint.
 */
package com.aldenex.homepages;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.app.core.ActivityUtils;
import com.app.core.ResourceUtils;
import com.app.core.BaseFragment2;
import com.app.core.BooleanPrefs;
import com.app.core.BrowserEventHandler;
import com.app.core.BrowserServiceRegistry;
import com.app.core.FileSizeUtil;
import com.aldenex.HomeUiManager;
import com.app.core.HotWordsHolder;
import com.app.core.HotWordsRefreshEvent;
import com.app.core.HotWordsCache;
import com.app.core.IntBox;
import com.app.core.Logger2;
import com.app.core.MethodOrder;
import com.app.core.NavSiteUtils;
import com.app.core.RefreshAnimUtils;
import com.app.core.StatusBarUtils;
import com.app.core.TutorialFragment;
import com.app.core.WeatherUpdateEvent;
import com.app.core.EventReporter;
import com.app.core.PermissionDialogFragment;
import com.aldenex.view.SlidingUpPanelLayout;
import com.squareup.otto.Subscribe;
import com.aldenex.homepages.hotwords.db.HotWordsEntity;
import com.aldenex.homepages.navsiteutils.NavSiteScrollHelper;
import com.aldenex.qrcodemodel.QRActivity;
import com.aldenex.utils.BusProvider;
import com.aldenex.utils.eventmodel.ToolBarEvent;
import com.aldenex.view.NavigationBarHome;
import com.drasavik.instagram.video.downloader.R;

import java.util.List;

/**
 * 首页 Fragment，管理滑动面板的展开/折叠状态。
 */
public class HomePageFragment extends BaseFragment2
        implements SlidingUpPanelLayout.PanelSlideListener,
        SlidingUpPanelLayout.ScrollableViewListener,
        HomePageMainFragment.HeightListener,
        pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks {

    // --- 核心状态 ---
    private SlidingUpPanelLayout.PanelState panelState = SlidingUpPanelLayout.PanelState.COLLAPSED;
    /**
     * Offset from the previous accepted onPanelSlide call, used to spot a jump of exactly 1.0
     * between two calls.
     */
    private float lastSlideOffset;
    /**
     * Holds only EXPANDED or COLLAPSED, so the collapse branch can tell whether it really came
     * from an expanded panel.
     */
    private SlidingUpPanelLayout.PanelState lastSettledState;
    /**
     * Set by onPullReleased when the pull passes the threshold, and cleared on the next EXPANDED
     * settle, which then calls onGoBack on the content.
     */
    private boolean expandedByPulldown;
    /**
     * When true, playBounceAnimation returns without animating.
     */
    private boolean bounceDisabled;

    /**
     * Set at the end of onCreateView; onHiddenChanged clears it once, skipping one
     * notifyCurrentPage call right after view creation.
     */
    private boolean viewCreated;
    private boolean activityCreated;
    private boolean tutorialAdded;

    // --- 小部件 ---
    private ImageView refreshIcon;
    /**
     * Starts GONE. onPanelSlide shows it at offset 1.0 and hides it at 0.0.
     */
    private FrameLayout refreshIconBg;

    // --- 布局视图 ---
    private RelativeLayout urlBarContainer;
    private LinearLayout tabsBar;
    private NavigationBarHome navigationBar;
    private View rootView;

    // --- 面板内容视图 ---
    private FrameLayout subContainer;
    private RelativeLayout tabContainer;
    private FrameLayout bottomPanelContainer;

    // --- 尺寸 ---
    private int negativeMainViewHeight;
    /**
     * Panel main height read straight from the dimension. The computed value actually applied to
     * the panel is panelMainViewHeight.
     */
    private int mainViewHeight;
    private int topViewHeight;
    private int searchAddressHeight;
    /**
     * Height the search bar is set to by updateSearchBarHeight once the panel is fully expanded.
     */
    private int searchBarCollapsedHeight;
    /**
     * Baseline main height from updateMainViewHeight. Pull-down shifts are added to it, and a pull
     * release restores it.
     */
    private int panelMainViewHeight;

    // --- Fragment 引用 ---
    private BrowserEventHandler newsContent;
    private HomePageMainFragment mainFragment;
    private NavSiteScrollHelper navSiteScrollHelper;
    /**
     * Makes the navigation bar restyle run once per crossing of offset 1.0, not on every offset
     * callback.
     */
    private boolean navBarStyled;

    private int getPanelMainViewHeight() { return panelMainViewHeight; }
    private SlidingUpPanelLayout slidingPanel;
    /**
     * Optional, null-checked before every call.
     */
    private PanelStateListener panelListener;
    /**
     * True only while the panel sits between offsets 0 and 1. handleHomeKey and
     * playBounceAnimation read it.
     */
    private boolean touchEnabled;
    private boolean refreshEnabled;

    /**
     * Resolves views, applies the initial panel state from the arguments, reads dimensions, wires
     * the refresh button and applies the current night mode.
     */
    private void bindViews(View rootView) {
        if (rootView == null) return;

        Bundle args = getArguments();
        // Missing arguments count as 0. Only 1 (expanded) and 2 (collapsed) change the panel; any
        // other value keeps the layout's own state.
        int panelInitState = args != null ? args.getInt("arg_panel_state", 0) : 0;

        slidingPanel = rootView.findViewById(R.id.sliding_up_panel_layout);
        if (panelInitState == 1) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        } else if (panelInitState == 2) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }

        bottomPanelContainer = rootView.findViewById(R.id.bottom_sliding_panel);
        navigationBar = rootView.findViewById(R.id.home_search_address_lay);
        navigationBar.setLocation("news");

        subContainer = rootView.findViewById(R.id.home_sub_contain);
        urlBarContainer = rootView.findViewById(R.id.home_urlbar_container);
        tabsBar = rootView.findViewById(R.id.tabsBar);
        tabContainer = rootView.findViewById(R.id.rl_tab_container);

        // A click listener makes the bar clickable, so taps on it are consumed instead of reaching
        // views behind it.
        tabsBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {}
        });

        mainViewHeight = getResources().getDimensionPixelSize(R.dimen.sliding_up_panel_main_view_height);
        topViewHeight = ResourceUtils.getDimensionPixelSize2(R.dimen.top_view_height);
        negativeMainViewHeight = -mainViewHeight;

        searchAddressHeight = getResources().getDimensionPixelSize(R.dimen.home_search_address_height);
        searchBarCollapsedHeight = getResources().getDimensionPixelSize(R.dimen.dimen_36);

        refreshIconBg = rootView.findViewById(R.id.fl_refresh_icon_bg);
        refreshIcon = rootView.findViewById(R.id.iv_refresh_icon);
        refreshIconBg.setVisibility(View.GONE);
        // Refreshes the content, then posts a toolbar event. onHomePageRefreshAnimEvent handles
        // tag 4 events, where value 1 starts the refresh icon animation.
        refreshIconBg.setOnClickListener(v -> {
            onRefreshTriggered();
            BusProvider.getInstance().post(new ToolBarEvent(4, 1));
        });

        // nightMode is inherited; applying it here styles the views that were just bound.
        onNightModeChanged(nightMode);
    }

    /**
     * Height = base height without nav sites + gridRows × single-row height, plus the gov block
     * when that preference is on. For example, a base of 200 with 2 rows of 80 gives 360, plus the
     * gov height if enabled.
     */
    private void updateMainViewHeight() {
        boolean govSitesEnabled = BooleanPrefs.getBoolean("gov_sites_display_pref", false);
        panelMainViewHeight = ResourceUtils.getDimensionPixelSize2(R.dimen.sliding_up_panel_main_view_height_without_nav_sites);
        panelMainViewHeight += NavSiteUtils.gridRows * ResourceUtils.getDimensionPixelOffset2(R.dimen.home_nav_sites_single_raw_height);
        if (govSitesEnabled) {
            panelMainViewHeight += ResourceUtils.getDimensionPixelSize2(R.dimen.home_page_gov_height);
        }
        // slidingPanel is null after onDestroyView; then only the field is updated, for later use
        // by the pull callbacks.
        if (slidingPanel != null) {
            slidingPanel.setMainViewHeight(panelMainViewHeight);
            slidingPanel.setScrollableViewListener(this);
        }
    }

    /**
     * The bottom panel's top margin and the tabs bar height both get the same sum, status bar
     * height plus the 83dp dimension, so the two stay equal.
     */
    private void adjustLayoutMargins() {
        int statusBarHeight = StatusBarUtils.getStatusBarHeight();
        LinearLayout.LayoutParams urlParams = (LinearLayout.LayoutParams) urlBarContainer.getLayoutParams();
        urlBarContainer.setLayoutParams(urlParams);
        SlidingUpPanelLayout.LayoutParams bottomParams = (SlidingUpPanelLayout.LayoutParams) bottomPanelContainer.getLayoutParams();
        bottomParams.topMargin = statusBarHeight + ResourceUtils.getDimensionPixelOffset2(R.dimen.dimen_83dp);
        bottomPanelContainer.setLayoutParams(bottomParams);
        SlidingUpPanelLayout.LayoutParams tabsParams = (SlidingUpPanelLayout.LayoutParams) tabsBar.getLayoutParams();
        tabsParams.height = statusBarHeight + ResourceUtils.getDimensionPixelOffset2(R.dimen.dimen_83dp);
        tabsBar.setLayoutParams(tabsParams);
    }

    /**
     * True only when content exists and is attached to a host.
     */
    private boolean isContentFragmentAdded() {
        return newsContent != null && newsContent.isAdded();
    }

    /**
     * Runs when the offset reaches 1.0. It turns off panel dragging, records the read time and
     * shrinks the search bar.
     */
    private void onPanelFullyExpanded() {
        resetNavigationBar();
        if (slidingPanel != null) {
            slidingPanel.setTouchEnabled(false);
        }
        touchEnabled = false;
        saveReadNewsTime();
        updateSearchBarHeight();
    }

    /**
     * The state goes into the arguments and is read back by bindViews: 1 means expanded, 2 means
     * collapsed.
     */
    public static HomePageFragment newInstance(int panelInitState) {
        HomePageFragment fragment = new HomePageFragment();
        Bundle args = new Bundle();
        args.putInt("arg_panel_state", panelInitState);
        fragment.setArguments(args);
        return fragment;
    }

    private void onQrScanClick(View view) {
        openQR();
    }

    /**
     * Runs at offset 0.0. The panel can be dragged again, while the mid-slide flag is cleared.
     */
    private void onPanelFullyCollapsed() {
        applyNavigationBarStyle();
        touchEnabled = false;
        if (slidingPanel != null) {
            slidingPanel.setTouchEnabled(true);
        }
    }

    private void saveReadNewsTime() {
        BooleanPrefs.putLong("readNewsTime", System.currentTimeMillis());
    }

    /**
     * Mid-slide: marks the panel as moving and keeps panel touch on so the drag can continue.
     */
    private void enableTouchWhileSliding() {
        touchEnabled = true;
        if (slidingPanel != null) {
            slidingPanel.setTouchEnabled(true);
        }
    }

    private void collapsePanelAndRefresh() {
        if (slidingPanel != null) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
        if (mainFragment != null) {
            mainFragment.updateWeatherBackground();
        }
    }

    private void onSlideOffsetChanged(float slideOffset) {
        slidingPanel.getPanelState();
    }

    /**
     * Applied when the offset drops below 1.0 and when the panel fully collapses.
     */
    private void applyNavigationBarStyle() {
        if (navigationBar == null) return;
        navigationBar.setLocation("news");
        navigationBar.setNightMode(nightMode);
    }

    private void resetNavigationBar() {
        if (navigationBar == null) return;
        navigationBar.setLocation("news");
        navigationBar.setNightMode(nightMode);
    }

    /**
     * Adds delta to the stored baseline, not to the panel's current height, so successive pull
     * steps don't add up. For example, with a baseline of 360, delta 40 gives 400, and a later
     * delta of 60 gives 420, not 460.
     */
    private void shiftMainViewHeight(int delta) {
        if (slidingPanel != null) {
            int currentHeight = getPanelMainViewHeight();
            slidingPanel.setMainViewHeight(currentHeight + delta);
        }
    }

    /**
     * With camera permission, it checks that the host activity is alive and that a HomeUiManager
     * is registered before starting the QR screen. Otherwise it requests permission with code 116,
     * and the answer returns through onRequestPermissionsResult to onPermissionsGranted or
     * onPermissionsDenied.
     */
    @MethodOrder(116)
    private void openQR() {
        if (pub.devrel.easypermissions.EasyPermissions.hasPermissions(requireContext(),
                android.Manifest.permission.CAMERA)) {
            if (!ActivityUtils.isActivityAlive((Activity) getContext())) {
                return;
            }
            HomeUiManager manager = BrowserServiceRegistry.getInstance()
                    .getService("BrowserActivity_HomeUiManager", HomeUiManager.class);
            if (manager == null) {
                return;
            }
            getContext().startActivity(new Intent(getContext(), QRActivity.class));
        } else {
            pub.devrel.easypermissions.EasyPermissions.requestPermissions(new pub.devrel.easypermissions.PermissionRequest.Builder(this,
                    116, android.Manifest.permission.CAMERA)
                    .setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_Dialog_Alert)
                    .setRationale(getString(R.string.allow_access_camera)).build());
        }
    }

    // --- 生命周期 ---

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // slidingPanel comes from onCreateView, which runs before this callback, so slide events
        // are only listened to from here on.
        super.onActivityCreated(savedInstanceState);
        if (slidingPanel != null) {
            slidingPanel.addPanelSlideListener(this);
        }
        activityCreated = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1033 expands the panel when it is visible, and 1022 refreshes the weather. Any
        // other result is forwarded to every child fragment.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1033:
                if (isVisibleToUser()) {
                    expandPanelIfCollapsed();
                }
                break;
            case 1022:
                refreshMainFragment();
                break;
            default:
                List<Fragment> children = getChildFragmentManager().getFragments();
                if (children != null && children.size() > 0) {
                    for (Fragment child : children) {
                        child.onActivityResult(requestCode, resultCode, data);
                    }
                }
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered for the fragment's whole attachment, across view recreation; subscribers
        // therefore check view fields or UI state before acting.
        BusProvider.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_home_page, container, false);
        bindViews(rootView);

        View qrScanImg = rootView.findViewById(R.id.qr_scan_img);
        qrScanImg.setOnClickListener(v -> onQrScanClick(v));
        // The QR entry is hidden below API 24.
        if (Build.VERSION.SDK_INT < 24) {
            qrScanImg.setVisibility(View.GONE);
        }

        navSiteScrollHelper = new NavSiteScrollHelper(getActivity());
        // The main fragment is declared in the layout. This fragment registers itself as its
        // callback and hands it the scroll helper, whose threshold decides the pull-to-expand.
        mainFragment = (HomePageMainFragment) getChildFragmentManager().findFragmentById(R.id.main_fragment);
        mainFragment.setCallback(this);
        mainFragment.attachScrollHelper(navSiteScrollHelper);

        // These calls need the fields bindViews just set, and showTutorialAndRefresh needs
        // mainFragment, so this order matters.
        adjustLayoutMargins();
        updateMainViewHeight();
        StatusBarUtils.setViewHeightById(rootView, R.id.immersion_bar_stub_news);
        showTutorialAndRefresh();
        viewCreated = true;
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Methods that null-check slidingPanel or navigationBar do nothing after this point.
        super.onDestroyView();
        subContainer = null;
        bottomPanelContainer = null;
        navigationBar = null;
        slidingPanel = null;
        rootView = null;
    }

    @Override
    public void onDetach() {
        BusProvider.getInstance().unregister(this);
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // When hidden, it runs the back handler and posts IntBox(1). When shown, it notifies the
        // current page, except on the first show right after onCreateView, where it only clears
        // the flag.
        super.onHiddenChanged(hidden);
        if (hidden) {
            handleEmptyBack();
        }
        if (hidden) {
            BusProvider.getInstance().post(new IntBox(1));
        }
        if (mainFragment != null && !hidden) {
            if (!viewCreated) {
                mainFragment.notifyCurrentPage();
            } else {
                viewCreated = false;
            }
        }
    }

    @Subscribe
    public void onHomePageRefreshAnimEvent(ToolBarEvent event) {
        // Acts only on tag 4 events while the fragment is active and the icon exists.
        if (event != null && refreshIcon != null && ActivityUtils.isFragmentActive(this)
                && event.eventTag == 4) {
            Object eventObj = event.eventObj;
            // Non-Integer or missing values keep 0 and reset the icon. For example, Integer 2
            // parses to 2 and stops the animation.
            int refreshAnimType = 0;
            if (eventObj != null && eventObj instanceof Integer) {
                refreshAnimType = FileSizeUtil.parseToInt(eventObj.toString());
            }
            if (refreshAnimType == 1) {
                RefreshAnimUtils.startRefreshAnim(getContext(), refreshIcon);
            } else if (refreshAnimType == 2) {
                RefreshAnimUtils.stopRefreshAnim(refreshIcon);
            } else {
                RefreshAnimUtils.resetRefreshAnim(refreshIcon);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        onContentPaused();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions routes the result to onPermissionsGranted or onPermissionsDenied below.
        pub.devrel.easypermissions.EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onResume() {
        // Tells the listener if we resume while expanded, then posts a hot-words refresh. This
        // fragment is itself subscribed to that event, so updateSearchBarTextHint runs for it.
        super.onResume();
        if (isPanelExpanded() && panelListener != null) {
            panelListener.onResumeWhenExpanded();
        }
        BusProvider.getInstance().post(new HotWordsRefreshEvent());
        if (mainFragment != null && isVisible()) {
            mainFragment.notifyCurrentPage();
        }
    }

    @Subscribe
    public void updateSearchBarTextHint(HotWordsRefreshEvent event) {
        if (event != null && isUiActive()) {
            List<HotWordsEntity> hotWords = HotWordsCache.getInstance().queryHotWords(0, 1);
            HotWordsEntity hotWord = hotWords.isEmpty() ? null : hotWords.get(0);
            if (navigationBar != null) {
                navigationBar.setHotWordHint(hotWord);
            }
            if (mainFragment != null && mainFragment.isAdded()) {
                mainFragment.showHotWords(hotWord);
            }
            if (hotWord != null && hotWord.getDisplay() == 0) {
                EventReporter.reportEvent("搜索框热词总显示次数");
                if (hotWord.isStatistics == 1) {
                    EventReporter.reportEvent("搜索框热词显示");
                    EventReporter.reportEvent("搜索框热词显示", hotWord.title);
                }
            }
            BusProvider.getInstance().post(new HotWordsHolder(hotWord));
            HotWordsCache.getInstance().updateEntity(hotWord);
        }
    }

    @Subscribe
    public void updateStatusBarByHomeWeatherView(WeatherUpdateEvent event) {}

    public void handleEmptyBack() {}

    /**
     * Added to a host and not hidden.
     */
    public boolean isVisibleToUser() {
        return isAdded() && !isHidden();
    }

    public boolean isPanelExpanded() {
        return slidingPanel != null && slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED;
    }

    public boolean isSubPageShowing() {
        return false;
    }

    /**
     * Back handling order: first the content, then a sub page, then collapsing an expanded panel.
     * False tells the caller that nothing here used the key.
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (newsContent != null && newsContent.onKeyEvent(keyCode, event)) {
            return true;
        }
        if (isSubPageShowing()) {
            handleEmptyBack();
            return true;
        }
        if (isPanelExpanded()) {
            collapsePanelAndNotify();
            if (!ActivityUtils.isTaskRoot()) {
                EventReporter.trackEvent("news_pages_exit", "news_pages_exit_backkey");
            }
            return true;
        }
        return false;
    }

    /**
     * A panel that is neither expanded nor mid-slide just bounces. Otherwise it collapses, and the
     * exit is tracked when this isn't the task root.
     */
    public void handleHomeKey() {
        if (!isPanelExpanded() && !isTouchEnabled()) {
            playBounceAnimation();
        } else {
            collapsePanelAndNotify();
            if (!ActivityUtils.isTaskRoot()) {
                EventReporter.trackEvent("news_pages_exit", "news_pages_exit_homekey");
            }
        }
    }

    /**
     * Needs mainFragment, which is only set in onCreateView.
     */
    public void refreshMainFragment() {
        mainFragment.refreshWeather();
    }

    public void collapsePanelAndNotify() {
        collapsePanelAndRefresh();
        // Content is notified of the toggle only while canPullDown returns false, which means
        // refreshEnabled is false.
        if (!canPullDown()) {
            BrowserEventHandler content = getNewsContent();
            if (content != null) {
                content.onPanelToggled();
            }
        }
    }

    /**
     * Returns true even when no content is present.
     */
    public boolean handleScrollRefresh() {
        if (newsContent != null) {
            newsContent.refreshContent();
        }
        return true;
    }

    public boolean onRefreshTriggered() {
        boolean handled = handleScrollRefresh();
        EventReporter.trackEvent("news_click_scroll_refresh");
        return handled;
    }

    /**
     * When collapsed, the content gets the new channel. In any other state the call acts like the
     * home key.
     */
    public void switchNewsChannel(String channel) {
        if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            if (newsContent != null) {
                newsContent.onUrlChanged(channel);
            }
        } else {
            handleHomeKey();
        }
    }

    /**
     * Expands unless already expanded, and notifies the content either way.
     */
    public void expandAndShowNews() {
        if (slidingPanel != null
                && slidingPanel.getPanelState() != SlidingUpPanelLayout.PanelState.EXPANDED) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        }
        BrowserEventHandler content = getNewsContent();
        if (content != null) {
            content.onPanelToggled();
        }
    }

    /**
     * Only acts from COLLAPSED. Dragging or other states are left alone.
     */
    public void expandPanelIfCollapsed() {
        if (slidingPanel != null
                && SlidingUpPanelLayout.PanelState.COLLAPSED == slidingPanel.getPanelState()) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        }
    }

    public boolean onContentPaused() {
        return false;
    }

    public void updateSearchBarHeight() {
        if (navigationBar != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) navigationBar.getLayoutParams();
            params.height = searchBarCollapsedHeight;
            navigationBar.setLayoutParams(params);
        }
    }

    public void setPanelListener(PanelStateListener listener) {
        this.panelListener = listener;
    }

    public BrowserEventHandler getNewsContent() {
        return newsContent;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    /**
     * Needs mainFragment, so it is called from onCreateView after that is assigned.
     */
    public void showTutorialAndRefresh() {
        showTutorialFragment();
        mainFragment.initPager();
    }

    /**
     * The tag lookup keeps a restored tutorial from being added twice. The flag is set whether it
     * was added or already there.
     */
    public void showTutorialFragment() {
        if (getChildFragmentManager().findFragmentByTag("tutorial") == null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.bottom_sliding_panel, new TutorialFragment(), "tutorial");
            transaction.commit();
        }
        tutorialAdded = true;
    }

    /**
     * Skipped mid-slide, without views, or when disabled. The distance is a quarter of
     * top_view_height; for example, 200px gives 50px. One REVERSE repeat moves down and back, and
     * the 120ms set duration applies to each pass.
     */
    public void playBounceAnimation() {
        if (touchEnabled || navigationBar == null || slidingPanel == null || bounceDisabled) {
            return;
        }
        float bounceDistance = getResources().getDimensionPixelSize(R.dimen.top_view_height) * 0.25F;
        ValueAnimator panelAnim = ObjectAnimator.ofFloat(slidingPanel, "translationY", 0.0F, bounceDistance);
        panelAnim.setRepeatCount(1);
        panelAnim.setRepeatMode(ValueAnimator.REVERSE);
        ValueAnimator tabsAnim = ObjectAnimator.ofFloat(tabsBar, "translationY", 0.0F, bounceDistance);
        tabsAnim.setRepeatCount(1);
        tabsAnim.setRepeatMode(ValueAnimator.REVERSE);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(panelAnim, tabsAnim);
        animatorSet.setDuration(120L);
        animatorSet.start();
    }

    // --- 接口实现 ---

    @Override
    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState settledState) {
        // Nothing is forwarded without attached news content, including the listener calls.
        if (newsContent == null || newsContent.isDetached()) {
            return;
        }

        // Content is in loading mode only when the panel settles expanded.
        newsContent.setLoading(settledState == SlidingUpPanelLayout.PanelState.EXPANDED);

        if (settledState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            if (panelListener != null) {
                panelListener.onPanelCollapsed();
            }
            panelState = SlidingUpPanelLayout.PanelState.COLLAPSED;
            // Toggles only on a real expanded-to-collapsed change, so repeated COLLAPSED reports
            // don't toggle twice.
            if (newsContent != null && lastSettledState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                newsContent.onPanelToggled();
            }
            if (mainFragment != null && isVisible()) {
                mainFragment.notifyCurrentPage();
            }
        }

        if (settledState == SlidingUpPanelLayout.PanelState.EXPANDED) {
            if (newsContent != null && !newsContent.isDetached()) {
                newsContent.onGoForward();
                newsContent.setFullscreen(true);
            }
            // panelState still holds the previous settle here because it is updated at the end of
            // this branch, so "news_pages" is tracked only on a collapsed-to-expanded change.
            if (panelState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                EventReporter.trackEvent("news_pages");
            }
            // A pull-down expansion consumes the flag and sends the content back once.
            if (expandedByPulldown) {
                expandedByPulldown = false;
                newsContent.onGoBack();
            }
            if (panelListener != null) {
                panelListener.onPanelExpanded();
            }
            panelState = SlidingUpPanelLayout.PanelState.EXPANDED;
        }

        // Starting a drag leaves fullscreen; reaching EXPANDED turns it back on.
        if (settledState == SlidingUpPanelLayout.PanelState.DRAGGING && newsContent != null) {
            newsContent.setFullscreen(false);
        }

        // DRAGGING and other states don't overwrite the last settled state.
        if (settledState == SlidingUpPanelLayout.PanelState.EXPANDED || settledState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            lastSettledState = settledState;
        }
    }

    @Override
    public void onPanelOffset(float slideOffset) {
        if (tabsBar == null) return;

        // At 1.0, the bar is restored once. Below 1.0, the header alpha follows every offset,
        // while the bar is styled only once per crossing.
        if (slideOffset == 1.0F) {
            if (navBarStyled) {
                resetNavigationBar();
                navBarStyled = false;
            }
        } else {
            mainFragment.setHeaderAlpha(slideOffset);
            if (!navBarStyled) {
                applyNavigationBarStyle();
                navBarStyled = true;
            }
        }

        onSlideOffsetChanged(slideOffset);
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        // A jump of exactly 1.0 (0 to 1 or 1 to 0) while tracked as expanded is logged and skipped
        // without updating lastSlideOffset. For example, last 1.0 and now 0.0 while EXPANDED is
        // ignored, and only panel touch is re-enabled.
        if (Math.abs(slideOffset - lastSlideOffset) == 1.0F
                && panelState == SlidingUpPanelLayout.PanelState.EXPANDED) {
            Logger2.log("wb", "onPanelSlide......异常：" + panelState);
            if (slidingPanel != null && newsContent != null && !newsContent.isDetached()) {
                slidingPanel.setTouchEnabled(true);
            }
            return;
        }

        if (slideOffset == 1.0F) {
            onPanelFullyExpanded();
            refreshIconBg.setVisibility(View.VISIBLE);
        } else if (slideOffset == 0.0F) {
            onPanelFullyCollapsed();
            // A full collapse resets the tutorial's auto-scroll so it can run again.
            Fragment tutorialFragment = getChildFragmentManager().findFragmentByTag("tutorial");
            if (tutorialFragment instanceof TutorialFragment) {
                ((TutorialFragment) tutorialFragment).setAutoScrolled(false);
            }
            refreshIconBg.setVisibility(View.GONE);
        } else {
            enableTouchWhileSliding();
        }

        lastSlideOffset = slideOffset;
    }

    @Override
    public boolean canPullDown() {
        return refreshEnabled;
    }

    @Override
    public void onHeightChanged() {
        updateMainViewHeight();
    }

    @Override
    public void onNightModeChanged(Boolean nightMode) {
        super.onNightModeChanged(nightMode);
        if (newsContent != null && newsContent.isAdded()) {
            newsContent.onNightModeChanged(nightMode);
        }
        if (mainFragment != null && mainFragment.isAdded()) {
            mainFragment.onNightModeChanged(nightMode);
        }
        if (isContentFragmentAdded() && newsContent != null) {
            newsContent.onNightModeChanged(nightMode);
        }
        if (getView() != null) {
            // The root background follows night mode; the tabs bar below uses the same color pair.
            getView().setBackgroundResource(nightMode ? R.color.B011 : R.color.B010);
        }
        if (navigationBar != null) {
            navigationBar.setNightMode(nightMode);
        }
        if (tabsBar != null) {
            tabsBar.setBackgroundColor(ResourceUtils.getColor(nightMode ? R.color.B011 : R.color.B010));
        }
        if (refreshIconBg != null && refreshIcon != null) {
            refreshIconBg.setBackground(ResourceUtils.getDrawable(nightMode ? R.drawable.icon_refresh_bg_night : R.drawable.icon_refresh_bg));
            refreshIcon.setImageDrawable(ResourceUtils.getDrawable(nightMode ? R.drawable.icon_refresh_night : R.drawable.icon_refresh));
        }
    }

    @Override
    public void onPullReleased() {
        if (slidingPanel != null) {
            slidingPanel.setMainViewHeight(getPanelMainViewHeight());
        }
        mainFragment.scrollToTop();
        if (newsContent != null) {
            newsContent.onHomePullReleased();
        }
        if (navSiteScrollHelper.isPastThreshold()) {
            if (slidingPanel != null) {
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            }
            expandedByPulldown = true;
            EventReporter.trackEvent("news_pulldown_pages");
        }
    }

    @Override
    public void onPullDown(float scrollOffset) {
        navSiteScrollHelper.setScrollOffset(scrollOffset);
        if (slidingPanel != null) {
            slidingPanel.setTouchEnabled(true);
        }
        int pull = navSiteScrollHelper.computeStep(scrollOffset);
        shiftMainViewHeight(pull);
        mainFragment.scrollHeaderTo(-pull);
        if (newsContent != null) {
            newsContent.onReload();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Reacts only to exactly one granted permission, CAMERA, for any request code, with the
        // same service check as openQR.
        if (isAdded() && perms != null && perms.size() == 1 && android.Manifest.permission.CAMERA.equals(perms.get(0))) {
            HomeUiManager homeUi = BrowserServiceRegistry.getInstance()
                    .getService("BrowserActivity_HomeUiManager", HomeUiManager.class);
            if (homeUi == null) {
                return;
            }
            requireActivity().startActivity(new Intent(getContext(), QRActivity.class));
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // For exactly one denied CAMERA permission, a dialog explains that it is needed.
        if (isAdded() && perms != null && perms.size() == 1 && android.Manifest.permission.CAMERA.equals(perms.get(0))) {
            new PermissionDialogFragment().show(getParentFragmentManager(), "PermissionRequiredFragment");
        }
    }

    // --- 回调接口 ---

    public interface PanelStateListener {
        /**
         * Fires when the panel settles collapsed.
         */
        void onPanelCollapsed();
        /**
         * Fires when the panel settles expanded.
         */
        void onPanelExpanded();
        /**
         * Fires from onResume while the panel is expanded.
         */
        void onResumeWhenExpanded();
    }
}
