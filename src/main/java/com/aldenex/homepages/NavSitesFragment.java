/*
 * Shows the first nav-site page (page 0) and routes view updates through SitesHandler on the main
 * thread. onActivityCreated registers as a screenshot listener, creates the handler and starts
 * loadNavSites, whose worker thread posts message 0 with sites from the database or the defaults.
 * Message 5 makes the layout transparent and starts a capture, 6 restores item backgrounds, 7
 * forwards an envelope to the parent, and 8 reloads a list from an update event. Bus events can
 * also trigger a reload, a night-mode change or hiding the site bubble.
 */
package com.aldenex.homepages;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.app.core.ActivityUtils;
import com.app.core.BaseFragment2;
import com.app.core.BooleanPrefs;
import com.app.core.BusinessSdkEvent;
import com.app.core.EventBusHelper;
import com.app.core.NavBubblePopup;
import com.app.core.NavSiteUtils;
import com.app.core.NightModeEvent;
import com.app.core.NovelSiteEvent;
import com.app.core.RemoteFetchedEvent;
import com.app.core.SitesPresenter;
import com.aldenex.commwebsite.CommendSiteBean;
import com.aldenex.homepages.model.NavSite;
import com.aldenex.homepages.navsiteutils.CommendSiteDao;
import com.aldenex.homepages.model.NavSitesEnvelop;
import com.aldenex.homepages.view.NavSitesLayout;
import com.aldenex.utils.BusProvider;
import com.aldenex.utils.eventmodel.NavSiteUpdateEvent;
import com.aldenex.widget.NavSiteView;
import com.drasavik.instagram.video.downloader.R;
import com.drasavik.lib_base.log.IGLog;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NavSitesFragment extends BaseFragment2 implements NavSiteScreenshotCache.ScreenshotListener, NavBubblePopup.OnSiteClickListener {


    @BindView(R.id.recommend_layout)
    NavSitesLayout mNavSitesLayout;
    @BindView(R.id.nav_contain)
    FrameLayout mNavContainLayout;

    @BindView(R.id.stub_layout_navsite_pop)
    ViewStub mPopNavsiteStub;

    private SitesPresenter sitesPresenter;
    Unbinder unbinder;

    /**
     * Passed as the second argument of loadSites for message 0; setNeedRefresh changes it, and
     * message 8 sets it to false.
     */
    private boolean needRefresh;

    private SitesHandler handler;
    private NavBubblePopup popupManager;

    /**
     * Holds the fragment only weakly, so delayed messages do not keep a destroyed fragment alive.
     * It is created without a Looper argument in onActivityCreated, so it is bound to the main
     * thread's Looper, which is why loadNavSites' worker thread hands its results over through it.
     */
    static class SitesHandler extends Handler {
        private WeakReference<NavSitesFragment> fragmentRef;

        SitesHandler(NavSitesFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages are dropped once the fragment is gone or detached, or when the manager's
            // isDestroyed check is true.
            if (fragmentRef == null || fragmentRef.get() == null
                    || !fragmentRef.get().isAdded() || fragmentRef.get().getFragmentManager().isDestroyed())
                return;

            final NavSitesFragment fragment = fragmentRef.get();
            // Message 0 carries the loaded envelope; null or empty data returns before the prefs,
            // the grid or the parent are touched.
            if (msg.what == 0) {
                NavSitesEnvelop envelop = (NavSitesEnvelop) msg.obj;
                if (envelop == null || envelop.data == null || envelop.data.isEmpty()) {
                    return;
                }
                if (fragment.sitesPresenter != null) {
                    // The pref gets the full count, while the presenter gets at most
                    // defaultPageCount items: with 12 sites and a page count of 10, the pref
                    // stores 12 and 10 are shown.
                    BooleanPrefs.putInt("local_nav_sites_count_pref", envelop.data.size());
                    fragment.sitesPresenter.loadSites(NavSitesUtils.limitSites(envelop.data), fragment.needRefresh, 0);
                }

                NavSiteUtils.updateGridLayout(envelop.data.size());
                // Expects any parent fragment to be a HomePageMainFragment.
                HomePageMainFragment parent = (HomePageMainFragment) fragment.getParentFragment();
                if (parent != null)
                    parent.applyNavSites(envelop);
                return;
            } else if (msg.what == 5) {
                if (fragment.mNavSitesLayout != null) {
                    fragment.mNavSitesLayout.setTransparentBackground();
                    // The layout is made transparent before capture, and this handler is passed to
                    // the cache along with the night mode.
                    NavSiteScreenshotCache.getInstance().captureScreenshot(fragment.mNavSitesLayout, fragment.nightMode, this);
                }
                return;
            } else if (msg.what == 6) {
                if (fragment.mNavSitesLayout != null) {
                    fragment.mNavSitesLayout.resetItemBackgrounds();
                }
                return;
            } else if (msg.what == 7) {
                NavSitesEnvelop envelop = (NavSitesEnvelop) msg.obj;
                // Saving to the parent requires shouldRefresh and a HomePageMainFragment parent.
                // The count pref is written whenever data is non-null, including a size of 0.
                if (envelop != null && envelop.shouldRefresh) {
                    Fragment parent = fragment.getParentFragment();
                    if (parent != null && parent instanceof HomePageMainFragment)
                        ((HomePageMainFragment) parent).saveNavSites(envelop);
                }
                if (envelop != null && envelop.data != null)
                    BooleanPrefs.putInt("local_nav_sites_count_pref", envelop.data.size());
            } else if (msg.what == 8) {
                List<NavSite> nList = (List<NavSite>) msg.obj;
                if (nList != null && !nList.isEmpty() && fragment.sitesPresenter != null) {
                    BooleanPrefs.putInt("local_nav_sites_count_pref", nList.size());
                    // needRefresh is cleared before loading, so later 0 messages also pass false
                    // until setNeedRefresh(true) is called.
                    fragment.setNeedRefresh(false);
                    fragment.sitesPresenter.loadSites(NavSitesUtils.limitSites(nList), false, 0);
                }
            }
        }

    }

    @Override
    public void onNavSiteSelected(NavSiteView view) {
        // The popup is created on the first selection from the container and the view stub, then
        // reused; onPause cancels a pending show.
        if (popupManager == null) {
            popupManager = new NavBubblePopup(getActivity(), mNavContainLayout, mPopNavsiteStub);
            popupManager.scheduleShow(view);
        } else {
            popupManager.scheduleShow(view);
        }
    }

    @Override
    public void onScreenshotChanged() {
        if (!ActivityUtils.isAlive(this))
            return;
        // Sent as message 5 after 100 ms, and skipped when ActivityUtils.isAlive reports the
        // fragment is not alive.
        handler.sendEmptyMessageDelayed(5, 100);
    }

    @Override
    public void setNightMode(Boolean mode) {
        super.setNightMode(mode);
        // A mode that differs from the stored nightMode schedules a new screenshot. nightMode is
        // then updated and passed to the presenter, which is null until onCreateView runs.
        if (nightMode != mode) {
            onScreenshotChanged();
        }
        nightMode = mode;
        if (sitesPresenter != null) {
            sitesPresenter.setNightMode(mode);
        }
    }

    public void setSites(List<NavSite> list, boolean shouldFetchRemoteSites) {
        if (mNavSitesLayout == null) {
            return;
        }
        mNavSitesLayout.updateSites(list, shouldFetchRemoteSites);
    }

    /**
     * Runs the database query on a new thread, so only the resulting envelope crosses to the main
     * thread as message 0. Database sites get the add-more entry appended when there are fewer
     * than defaultPageCount; for example, 7 sites with a count of 8 become 8 items. The
     * default-sites path gets no such entry, and a null envelope sends nothing.
     */
    private void loadNavSites() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<CommendSiteBean> data = CommendSiteDao.getInstance().queryDeskTopSites();
                NavSitesEnvelop envelop;
                if (data != null && data.size() > 0) {
                    envelop = NavSiteUtils.beansToEnvelop(data);
                    if (envelop != null && envelop.data != null && envelop.data.size() < HomePageMainFragment.defaultPageCount) {
                        envelop.data.add(NavSite.createAddMoreLinksSite());
                    }
                    IGLog.log("loadLocalNavSitesAndBeginInSync from db" + " ,size:" + (envelop.data == null ? 0 : envelop.data.size()));
                } else {
                    envelop = NavSitesUtils.loadDefaultSites();
                    IGLog.log("loadLocalNavSitesAndBeginInSync from DefaultWebSitesData" + " ,size:" + (envelop == null || envelop.data == null ? 0 : envelop.data.size()));
                }
                if (envelop != null) {
                    Message message = Message.obtain();
                    message.what = 0;
                    message.obj = envelop;
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    public void setNeedRefresh(boolean refresh) {
        this.needRefresh = refresh;
    }

    public void refreshSitesLayout() {
        if (mNavSitesLayout == null) return;
        mNavSitesLayout.reportItemsShown();
    }

    @Subscribe
    public void jump2BusinessSdk(BusinessSdkEvent event) {
    }

    @Subscribe
    public void onNovelSiteClick(NovelSiteEvent event) {
        if (popupManager != null)
            popupManager.hideBubble();
    }

    @Subscribe
    public void onUpdateEvent(final NavSiteUpdateEvent event) {
        if (handler != null && event != null) {
            // The envelope is delivered as message 8 after 100 ms and is read there as a
            // List<NavSite>.
            handler.sendMessageDelayed(handler.obtainMessage(8, event.envelop), 100);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        NavSiteScreenshotCache.getInstance().addListener(this);
        // The handler must exist before loadNavSites starts, because the worker thread sends its
        // result through this field.
        handler = new SitesHandler(this);
        IGLog.log("fragment loadLocalNavSitesAndBeginInSync");
        loadNavSites();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BusProvider.getInstance().register(this);
        setPageTag("0");
    }

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView is cleared in onDestroyView, so each new view is inflated and bound afresh.
        // EventBusHelper registration runs on every call and is undone in onDestroyView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_nav_sites, container
                    , false);
            unbinder = ButterKnife.bind(this, rootView);
            sitesPresenter = new SitesPresenter(mNavSitesLayout, nightMode);
            mNavSitesLayout.setTag(R.id.RecommendSitesView, 0);
            mNavSitesLayout.setPageMo(0);
            mNavSitesLayout.setNovelSiteShowListener(this);
        }
        EventBusHelper.registerSubscriber(this);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the listener added in onActivityCreated and the BusProvider registration made in
        // onCreate.
        NavSiteScreenshotCache.getInstance().removeListener(this);
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.unregisterSubscriber(this);
        rootView = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (popupManager != null)
            popupManager.cancelShow();
    }

    @Subscribe
    public void onNightChangeEvent(NightModeEvent event) {
        if (event != null)
            setNightMode(event.nightMode);
    }

    /**
     * Delivered on the main thread; the isAdded check skips reloads while the fragment is
     * detached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoteFetched(RemoteFetchedEvent event) {
        if (isAdded()) {
            IGLog.log("onRemoteFetched loadLocalNavSitesAndBeginInSync");
            loadNavSites();
        }
    }
}
