/*
 * Shows the home screen: a weather header, a paged grid of nav sites, a screenshot wallpaper and a
 * native ad slot. Site lists are loaded or trimmed on a single-thread executor (loadNavSitesAsync,
 * saveNavSites through NavSitesLoadTask, applyNavSites) and then applied on the UI thread, where
 * navSites is replaced and rebuildPageList refills pageFragments. NavPagerAdapter reads
 * pageFragments directly, so each rebuild is followed by notifyDataSetChanged or setAdapter. A
 * local broadcast receiver triggers reloads or opens the site editor. The binding exists only
 * after onCreateView, and the pager only after initPager inflates its stub.
 */
package com.aldenex.homepages;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.core.StatusBarUtils;
import com.app.core.BrowserServiceRegistry;
import com.aldenex.HomeUiManager;
import com.app.core.Logger2;
import com.app.core.NavSiteUtils;
import com.app.core.NightModeEvent;
import com.app.core.BaseFragment2;
import com.app.core.PreferenceUtils;
import com.app.core.ActivityUtils;
import com.app.core.BannerLoadedEvent;
import com.app.core.AdIdsKtKt;
import com.app.core.ResourceUtils;
import com.app.core.NativeAdLoader;
import com.app.core.HomePageMainBinding;
import com.app.core.ResourceConfig;
import com.app.core.EventReporter;
import com.app.core.StringUtils2;
import com.app.core.EventBusHelper;
import com.app.core.TutorialShownEvent;
import com.aldenex.compats.CompatBrowser;
import com.aldenex.homepages.hotwords.db.HotWordsEntity;
import com.aldenex.homepages.model.NavSite;
import com.aldenex.homepages.model.NavSitesEnvelop;
import com.aldenex.homepages.navsite.NavSiteActivity;
import com.aldenex.homepages.navsiteutils.NavSiteScrollHelper;
import com.aldenex.homepages.weather.HomePageWeatherView;
import com.aldenex.usehint.UseHintActivity;
import com.aldenex.utils.BusProvider;
import com.aldenex.utils.eventmodel.NavSiteUpdateEvent;
import com.aldenex.view.NavigationBarHome;
import com.aldenex.widget.HomeViewPager;
import com.drasavik.instagram.video.downloader.R;
import com.drasavik.lib_base.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Home page fragment showing the weather header, the nav sites pager and a native ad.
 */
public class HomePageMainFragment extends BaseFragment2 implements NavSiteScreenshotCache.ScreenshotListener{
    /**
     * The nav sites on one page; NavSiteUtils.updateGridLayout sets it from the row count. Not read
     * by any code in this class; the page count comes from NavSiteUtils.countPages.
     */
    public static int defaultPageCount = 4;
    /** The most nav site pages, 84 sites over defaultPageCount; set with it. */
    public static int maxPageCount = 84 / 4;
    /**
     * Applied to the pager after every rebuild and on inflation, so up to 14 pages on each side of
     * the current one stay alive.
     */
    public static int offscreenPageLimit = 14;
    /**
     * Current site list that getPageItems slices per page; written on the UI thread here and on
     * the executor thread by NavSitesLoadTask.
     */
    List<NavSite> navSites;
    HomePageMainBinding binding;
    /**
     * Registered in onActivityCreated and unregistered in onDetach; receiverRegistered keeps it
     * from being registered twice.
     */
    QuickLinkReceiver quickLinkReceiver = new QuickLinkReceiver();
    private boolean receiverRegistered;
    HomeViewPager viewPager;
    private Bitmap wallpaperBitmap;
    /**
     * One worker thread, so load, save and apply tasks run one at a time in the order they were
     * submitted.
     */
    private Executor executor = Executors.newSingleThreadExecutor();
    private View rootView;
    private NavPagerAdapter pagerAdapter;
    /**
     * Backing list for NavPagerAdapter's getItem and getCount; any change must be followed by
     * notifyDataSetChanged or setAdapter.
     */
    List<BaseFragment2> pageFragments = new ArrayList<>();
    private String lastTag;
    private LocalBroadcastManager localBroadcastManager;

    /**
     * Rebuilds the page fragments for the current nav sites, reusing the pages
     * already held by the adapter where possible.
     *
     * @param isFirstTimeLoad passed to the first page's refresh flag
     */
    private void rebuildPageList(boolean isFirstTimeLoad) {
        // Height is set from the current row count before pages are refilled, so the container
        // matches the new grid.
        this.updateNavSiteHeight();

        List<BaseFragment2> tmpPageFragments = new ArrayList<>();

        int pageCount = NavSiteUtils.countPages(navSites);

        Logger2.log("HomePageMain", "NavSite pageCount = " + pageCount);

        // Page 0 is a NavSitesFragment and later pages are LegacyQuickLinksFragments. With 3 pages
        // and an adapter holding 2, page 1 is reused and updated in place, and page 2 is created
        // new.
        for (int pageIndex = 0; pageIndex < pageCount; pageIndex++) {
            if (pageIndex == 0) {
                NavSitesFragment navSitesFragment = null;
                // Lookups go through the adapter, which reads the old pageFragments, so that list
                // must stay intact until the loop ends. An empty adapter means a fresh fragment
                // whose sites are not set here.
                if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
                    BaseFragment2 existingFragment = pagerAdapter.getItem(0);

                    if (existingFragment != null && (existingFragment instanceof NavSitesFragment)) {
                        navSitesFragment = (NavSitesFragment) existingFragment;
                        navSitesFragment.setSites(
                                NavSiteUtils.getPageItems(pageIndex, navSites),
                                nightMode);
                    }
                } else {
                    navSitesFragment = new NavSitesFragment();
                }

                // The first page's refresh flag is set whether the fragment was reused or new.
                navSitesFragment.setNeedRefresh(isFirstTimeLoad);
                tmpPageFragments.add(navSitesFragment);

            } else if (pagerAdapter != null && pageIndex < pagerAdapter.getCount()) {
                BaseFragment2 existingFragment = pagerAdapter.getItem(pageIndex);

                if (existingFragment != null && (existingFragment instanceof LegacyQuickLinksFragment)) {

                    ((LegacyQuickLinksFragment) existingFragment).updateNavSites(NavSiteUtils.getPageItems(pageIndex, navSites));
                    tmpPageFragments.add(existingFragment);

                } else {

                    LegacyQuickLinksFragment quickLinksFragment = createQuickLinksPage(pageIndex);
                    tmpPageFragments.add(quickLinksFragment);

                }
            } else {
                LegacyQuickLinksFragment quickLinksFragment = createQuickLinksPage(pageIndex);
                tmpPageFragments.add(quickLinksFragment);
            }
        }

        // New pages are built into a temporary list and swapped in only at the end, because the
        // reuse lookups above read the old list.
        pageFragments.clear();
        pageFragments.addAll(tmpPageFragments);
    }

    /**
     * forcefully refresh
     */
    private void refreshPager() {
        // Passes true, so the first page is flagged for refresh.
        rebuildPageList(true);

        // refresh the adapter
        if (pagerAdapter == null) {
            // The first call creates the adapter on the child fragment manager. It is attached
            // only if the pager already exists; showNavSitesOnly attaches it later if not.
            pagerAdapter = new NavPagerAdapter(getChildFragmentManager());
            if (viewPager != null)
                viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }

        if (viewPager != null)
            viewPager.setOffscreenPageLimit(offscreenPageLimit);
    }

    private LegacyQuickLinksFragment createQuickLinksPage(int pageIndex) {
        LegacyQuickLinksFragment quickLinksFragment = LegacyQuickLinksFragment.newInstance(
                NavSiteUtils.getPageItems(pageIndex, navSites), pageIndex);
        return quickLinksFragment;
    }

    private void clearWallpaper() {
        // Does nothing while the fragment is not ready.
        if (!ActivityUtils.isFragmentReady(this)) {
            return;
        }
        NavSiteScreenshotCache navSiteScreenshotCache = NavSiteScreenshotCache.getInstance();
        // selectedIndex 0 means loadWallpaper is showing a screenshot. This hides it, recycles the
        // bitmap and sets 1, so later calls do nothing until a screenshot is shown again.
        if (navSiteScreenshotCache.selectedIndex == 0) {
            if (binding.navSiteScreenshot != null && binding.navSiteScreenshot.getVisibility() == View.VISIBLE) {
                binding.navSiteScreenshot.setVisibility(View.GONE);
            }
            if (wallpaperBitmap != null && !wallpaperBitmap.isRecycled()) {
                wallpaperBitmap.recycle();
                wallpaperBitmap = null;
            }
            navSiteScreenshotCache.selectedIndex = 1;
        }
    }

    private void loadWallpaper() {
        NavSiteScreenshotCache navSiteScreenshotCache = NavSiteScreenshotCache.getInstance();
        // Registers for screenshot changes, which route to clearWallpaper; onDestroy removes the
        // listener.
        navSiteScreenshotCache.addListener(this);
        // The screenshot is chosen for the current night mode.
        wallpaperBitmap = navSiteScreenshotCache.loadScreenshot(getActivity(), nightMode);
        if (wallpaperBitmap != null) {
            if (navSiteScreenshotCache.isEnabled()) {
                binding.navSiteScreenshot.setImageBitmap(wallpaperBitmap);
                // FIT_START aligns the image to the top-left of the view.
                binding.navSiteScreenshot.setScaleType(ImageView.ScaleType.FIT_START);

                navSiteScreenshotCache.selectedIndex = 0;
            } else {

                // When the cache is disabled, its stored screenshots are dropped instead of being
                // shown.
                navSiteScreenshotCache.clearScreenshots();

            }
        }
    }

    /**
     * Opens the tutorial, remembers that it was shown and hides the tutorial button.
     */
    private void onTutorialClick(View buttonView, View v) {
        Intent intent = new Intent(requireActivity(), UseHintActivity.class);
        startActivity(intent);
        // The same preference key that showTutorial checks, so the button is not offered again.
        PreferenceUtils.INSTANCE.putPreference("com.drasavik.sp.key.tutorial_shown", true);
        buttonView.setVisibility(View.GONE);
    }

    private void showNavSitesOnly() {
        // Replaces all pages with one refreshed NavSitesFragment, which is what the pager shows
        // until a site list is applied.
        pageFragments.clear();
        NavSitesFragment fragment = new NavSitesFragment();

        fragment.setNeedRefresh(true);

        pageFragments.add(fragment);

        if (pagerAdapter == null) {
            pagerAdapter = new NavPagerAdapter(getChildFragmentManager());
            if (viewPager != null) {
                viewPager.setAdapter(pagerAdapter);
            }
        } else {
            pagerAdapter.notifyDataSetChanged();
            // Reattaches the adapter when the pager has a different adapter or none, such as a
            // pager inflated after the adapter was created.
            if (viewPager != null && viewPager.getAdapter() != pagerAdapter) {
                viewPager.setAdapter(pagerAdapter);
            }
        }

        if (viewPager != null)
            viewPager.setOffscreenPageLimit(offscreenPageLimit);
    }

    private void showTutorial() {
        // The button is shown only when the tutorial has not been marked shown and
        // AppUtils.isInstalledAfterUpdate() returns true.
        boolean shown = PreferenceUtils.INSTANCE.getBoolean2("com.drasavik.sp.key.tutorial_shown", false);
        if (!shown && AppUtils.isInstalledAfterUpdate()) {
            // Needs rootView, so this must run after onCreateView has set it.
            View buttonView = rootView.findViewById(R.id.tutorial_button);
            buttonView.setOnClickListener(v -> onTutorialClick(buttonView, v));
            buttonView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called on the UI thread by NavSitesUiUpdate. It uses the navSites field that
     * NavSitesLoadTask assigned, not the envelope argument.
     */
    final void onNavSitesLoaded(NavSitesEnvelop navSitesEnvelop) {

        // Clearing first makes the adapter's count 0, so rebuildPageList creates every page anew
        // instead of reusing any.
        pageFragments.clear();

        rebuildPageList(false);

        if (pagerAdapter == null) {
            pagerAdapter = new NavPagerAdapter(getChildFragmentManager());
            if (viewPager != null) {
                viewPager.setAdapter(pagerAdapter);
            }
        } else {
            pagerAdapter.notifyDataSetChanged();
        }

        if (viewPager != null)
            viewPager.setOffscreenPageLimit(offscreenPageLimit);

        // Tells BusProvider subscribers about the new list.
        BusProvider.getInstance().post(new NavSiteUpdateEvent(navSites));
    }

    private void refreshNavSites() {
        // Unlike onNavSitesLoaded, existing pages are kept, so matching pages are updated in
        // place.
        rebuildPageList(false);

        if (pagerAdapter == null) {
            pagerAdapter = new NavPagerAdapter(getChildFragmentManager());
            if (viewPager != null) {
                viewPager.setAdapter(pagerAdapter);
            }
        } else {
            pagerAdapter.notifyDataSetChanged();
        }

        if (viewPager != null)
            viewPager.setOffscreenPageLimit(offscreenPageLimit);

        BusProvider.getInstance().post(new NavSiteUpdateEvent(navSites));
    }

    @Override
    public void onScreenshotChanged() {
        clearWallpaper();
    }

    /**
     * Handles the quick link broadcast. An action extra of add or update reloads sites from
     * storage, edit opens NavSiteActivity, and any other value is ignored.
     */
    class QuickLinkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "com.aldenex.ACTION_ADD_A_QUICK_LINK")) {
                if (TextUtils.equals(intent.getStringExtra("action"), "add")) {
                    loadNavSitesAsync();
                } else if (TextUtils.equals(intent.getStringExtra("action"), "edit")) {
                    Intent editorIntent = new Intent(getActivity(), NavSiteActivity.class);
                    // Uses getActivity() directly, so this assumes the fragment is still attached
                    // when the broadcast arrives.
                    getActivity().startActivity(editorIntent);
                } else if(TextUtils.equals(intent.getStringExtra("action"), "update")) {
                    loadNavSitesAsync();
                }
            }
        }
    }

    public void scrollToTop(){
        if (binding.navSiteLayout != null) {
            binding.navSiteLayout.scrollTo(0,0);
        }
    }

    @Override
    public void setNightMode(Boolean nightMode) {
        super.setNightMode(nightMode);
        this.nightMode = nightMode;
        if (binding.navSiteDivider != null) {
            binding.navSiteDivider.setSelected(nightMode);
        }
        // Indicator dot color switches between the day and night resources.
        binding.pagerIndicator.setPageColor(nightMode ? getContext().getResources().getColor(R.color.circle_page_indicatior_pageColor_night) : getResources().getColor(R.color.circle_page_indicatior_pageColor_day));

        HomePageWeatherView pageWeatherView = binding.homeTopView.weatherView;
        if (pageWeatherView != null) {
            pageWeatherView.setNightMode(nightMode);
        }

        if (binding.navSiteLayout != null) {
            binding.navSiteLayout.setBackgroundResource(nightMode ? R.color.B011 : R.color.B010);
        }

        // Other components follow the mode through the NightModeEvent on BusProvider.
        BusProvider.getInstance().post(new NightModeEvent(nightMode));
    }

    public void refreshWeather(){
        HomePageWeatherView pageWeatherView = binding.homeTopView.weatherView;
        if(pageWeatherView!=null){
            pageWeatherView.refreshAds();
        }
    }

    public void setHeaderAlpha(float alpha) {
        if (binding.homeTopView.weatherView == null) {
            return;
        }
        // Alpha 0 to 1 is scaled to the drawable's 0 to 255 range and truncated, so 0.5 gives 127.
        binding.viewMovingBg.getBackground().setAlpha((int) (255 * alpha));
    }

    public void applyNavSites(NavSitesEnvelop navSitesEnvelop) {
        // navSites is set on the UI thread when the queued task runs, after earlier executor
        // work.
        final List<NavSite> limitedSites = NavSiteUtils.limitWithAddMore(navSitesEnvelop);
        // The limited list is computed on the calling thread. The executor hop only orders this
        // after queued loads, and the UI work is then posted to the main thread.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        // Both activity checks guard against a finishing activity; this one
                        // repeats it because the UI runnable runs later.
                        navSites = limitedSites;
                        refreshPager();
                        // The listener is replaced on each call. Moving beyond the first page
                        // reports app_pages, and every selection refreshes the shown page.
                        binding.pagerIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                            }

                            @Override
                            public void onPageSelected(int position) {
                                if (position > 0) {
                                    EventReporter.trackEvent("app_pages");
                                }
                                notifyCurrentPage();
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }
                        });
                        if (viewPager != null) {
                            // Rebinding after refreshPager lets the indicator count the rebuilt
                            // pages.
                            binding.pagerIndicator.setViewPager(viewPager);
                        }
                        // Once real pages are in place, the screenshot wallpaper is hidden.
                        clearWallpaper();
                        // The indicator is shown only when the sites span more than one page.
                        if (NavSiteUtils.countPages(navSites) > 1) {
                            binding.pagerIndicator.setVisibility(View.VISIBLE);
                        } else {
                            binding.pagerIndicator.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }

    /**
     * Sets the nav site container height from the number of grid rows
     * and notifies the height listener.
     */
    public void updateNavSiteHeight() {
        View container = binding.navSiteContainer;
        if (container == null) {
            return;
        }

        // The container's parent must be a LinearLayout, or this cast fails.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container.getLayoutParams();
        // For example, 3 rows with a row height of 80 px give 240 px.
        lp.height = NavSiteUtils.gridRows 
                * ResourceUtils.getDimensionPixelOffset2(R.dimen.home_nav_sites_single_raw_height);
        // Lets the owner react after the height is set; nothing is called when no listener was
        // set.
        if (callback != null) {
            callback.onHeightChanged();
        }
    }

    public void attachScrollHelper(NavSiteScrollHelper scrollHelper) {

    }

    public void updateWeatherBackground() {
        if(binding.homeTopView.weatherView != null) {
            // Night mode uses a plain color and day mode uses the header drawable.
            binding.homeTopView.weatherView.setBackgroundResource(nightMode ? R.color.weather_bg_night : R.drawable.homepage_top_bg);
        }
    }

    /**
     * Scrolls the nav site layout vertically.
     */
    public void scrollHeaderTo(float scrollY) {
        binding.navSiteLayout.scrollTo(0, (int) scrollY);
    }

    /**
     * Callback for updateNavSiteHeight, so the owner can react to a new container height.
     */
    interface HeightListener {
        void onHeightChanged();
    }

    private HeightListener callback;

    public void setCallback(HeightListener callback) {
        this.callback = callback;
    }

    /**
     * Inflates the pager on first use and shows the nav sites page.
     */
    public void initPager() {
        // Weather ads load on every call, even when the pager already exists.
        binding.homeTopView.weatherView.loadAds();
        // A null pager means the stub has not been inflated for the current view, since
        // onDestroyView resets it.
        if (viewPager == null) {
            binding.homePageStub.inflate();
            if (rootView != null) {
                View view = rootView;
                viewPager = view.findViewById(R.id.pager);
                viewPager.setOffscreenPageLimit(offscreenPageLimit);
            }
        }
        // Shows a single nav sites page until a site list is applied.
        showNavSitesOnly();
    }

    /**
     * Asks the visible page to redraw its sites, by calling the refresh method that matches its
     * type.
     */
    public void notifyCurrentPage() {
        if (viewPager == null || pagerAdapter == null) {
            return;
        }
        int selectedIndex = viewPager.getCurrentItem();
        BaseFragment2 delegate = pagerAdapter.getItem(selectedIndex);
        if (delegate == null) {
            return;
        }

        if (delegate instanceof NavSitesFragment) {
            NavSitesFragment navSitesFragment = (NavSitesFragment) delegate;
            navSitesFragment.refreshSitesLayout();
        } else if (delegate instanceof LegacyQuickLinksFragment) {
            LegacyQuickLinksFragment quickLinksFragment = (LegacyQuickLinksFragment) delegate;
            quickLinksFragment.refreshNavSites();
        }
    }

    public void loadNavSitesAsync() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The stored envelope is read on the worker thread. A null data list leaves the
                // current navSites and grid unchanged.
                final List<NavSite> localSites = NavSiteUtils.loadNavSitesEnvelop().data;
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!ActivityUtils.isActivityReady(getActivity())) {
                            return;
                        }
                        if (localSites != null) {
                            navSites = localSites;
                            // The grid is resized from the number of sites before the pages are
                            // rebuilt.
                            NavSiteUtils.updateGridLayout(navSites.size());
                        }
                        // Existing pages are reused rather than recreated.
                        refreshNavSites();

                        if (viewPager != null) {
                            // The current index is read before rebinding the indicator and set
                            // back on both the indicator and the pager, so the selection stays on
                            // the same page.
                            int currentItemIndex = viewPager.getCurrentItem();
                            binding.pagerIndicator.setViewPager(viewPager);
                            binding.pagerIndicator.setCurrentItem(currentItemIndex);
                            viewPager.setCurrentItem(currentItemIndex);
                        }
                        if (NavSiteUtils.countPages(navSites) > 1) {
                            binding.pagerIndicator.setVisibility(View.VISIBLE);
                        } else {
                            binding.pagerIndicator.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }

    public void saveNavSites(NavSitesEnvelop navSitesEnvelop) {
        // Queued on the same executor, so it runs after any pending load or apply task.
        executor.execute(new NavSitesLoadTask(this, navSitesEnvelop));
    }

    public void showHotWords(HotWordsEntity entity) {
        HomePageWeatherView homePageWeatherView = binding.homeTopView.weatherView;
        if (homePageWeatherView != null) {
            homePageWeatherView.setHotWordsEntity(entity);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {

            if (localBroadcastManager == null) {
                // Uses the application context, so the manager does not hold this fragment's
                // activity.
                localBroadcastManager = LocalBroadcastManager.getInstance(CompatBrowser.getApplication());
            }

            if (!receiverRegistered) {
                localBroadcastManager.registerReceiver(quickLinkReceiver, new IntentFilter("com.aldenex.ACTION_ADD_A_QUICK_LINK"));
                receiverRegistered = true;
            }
        }

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // A null ad id is passed here. If loadAd reports success the ad view is shown; otherwise
        // onAdmobAdLoaded tries again when a matching banner event arrives.
        boolean loaded = NativeAdLoader.loadAd(ResourceConfig.trackingParams, null, R.layout.layout_ad_native_home, binding.naAdLayout, lp);
        if (loaded) {
            binding.naAdView.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdmobAdLoaded(BannerLoadedEvent adLoadedEvent) {
        // Events can arrive after the fragment is detached; those are ignored.
        if (!isAdded()) {
            return;
        }
        // Only ad ids listed in trackingParams are used for this slot.
        if (!AdIdsKtKt.containsAdId(ResourceConfig.trackingParams, adLoadedEvent.getAdId())) {
            return;
        }
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        boolean loaded = NativeAdLoader.loadAd(ResourceConfig.trackingParams, adLoadedEvent.getAdId(), R.layout.layout_ad_native_home, binding.naAdLayout, lp);
        if (loaded) {
            binding.naAdView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets the grid for 0 sites before the view exists, so the first updateNavSiteHeight in
        // onCreateView uses that layout.
        NavSiteUtils.updateGridLayout(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding must exist before setNightMode and the other view steps below, since they
        // all touch it.
        binding = HomePageMainBinding.inflate(inflater, container, false);
        rootView = binding.getRoot();
        // Paired with the unregistration in onDestroyView.
        EventBusHelper.registerSubscriber(this);

        setNightMode(nightMode);

        if (binding.pagerIndicator != null) {
            binding.pagerIndicator.setClickable(false);
        }
        binding.homeTopView.weatherView.setOnHomeTitleBarListener(new NavigationBarHome.HomeTitleBarListener() {
            @Override
            public void onTitleBarClick() {
                // Opens home tab 0 through the registry service, and does nothing if that service
                // is not registered.
                HomeUiManager homeUiManager = BrowserServiceRegistry.getInstance().getService("BrowserActivity_HomeUiManager", HomeUiManager.class);
                if (homeUiManager != null) {
                    homeUiManager.openHomeTab(0);
                }
            }
        });

        updateNavSiteHeight();

        loadWallpaper();

        // Sizes the status bar spacer view to the status bar height.
        StatusBarUtils.setViewHeightById(rootView, R.id.immersion_bar_stub_home);
        // the moving header background starts fully transparent
        binding.viewMovingBg.getBackground().setAlpha(0);

        // Runs last because it needs rootView.
        showTutorial();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the screenshot listener that loadWallpaper added.
        NavSiteScreenshotCache.getInstance().removeListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.unregisterSubscriber(this);
        lastTag = "";
        // A null pager makes the next initPager inflate the stub of the new view.
        viewPager = null;
        this.rootView = null; 
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregisters only if registered, and clears the flag so a later onActivityCreated
        // registers again.
        if (receiverRegistered && localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(quickLinkReceiver);
            receiverRegistered = false;
        }
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTutorialShown(TutorialShownEvent event) {
        if (!isAdded()) {
            return;
        }
        // Hides the tutorial button when another component reports that the tutorial was shown.
        View buttonView = requireView().findViewById(R.id.tutorial_button);
        buttonView.setVisibility(View.GONE);
    }

    /**
     * Serves pages straight from pageFragments, so the page count and contents change as soon as
     * that list does.
     */
    public class NavPagerAdapter extends FragmentStatePagerAdapter {
        public NavPagerAdapter(androidx.fragment.app.FragmentManager fm){
            super(fm);
        }

        @Override
        public BaseFragment2 getItem(int position) {
            return pageFragments.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            if (object != null && (object instanceof BaseFragment2)) {
                // The base tag is parsed as an integer with 0 as the default.
                int tag = StringUtils2.parseIntOr(((BaseFragment2) object).getBaseTag(), 0);
                Logger2.log("NavSite", "baseTag = " + tag);

                // With 3 pages, a tag of 5 returns POSITION_NONE and the pager drops that page. A
                // tag of 0 or 2 defers to the default result.
                if (tag == 0 || tag < getCount()) {
                    return super.getItemPosition(object);
                }
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

        @Override
        public int getCount() {
            return pageFragments.size();
        }
    }
}
