/*
 * Shows one numbered page of nav sites in a NavSitesLayout. newInstance stores the site list,
 * wrapped by Parceler, and the page number as arguments. onCreate unwraps them, onCreateView binds
 * the layout, registers with BusProvider and builds the SitesPresenter, and onActivityCreated
 * hands the list to that presenter. Later bus events change night mode or reload this page's slice
 * of an updated envelope.
 */
package com.aldenex.homepages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.app.core.BaseFragment2;
import com.app.core.CollectionUtils;
import com.app.core.NavSiteUtils;
import com.app.core.NightModeEvent;
import com.app.core.SitesPresenter;
import com.squareup.otto.Subscribe;
import com.aldenex.homepages.model.NavSite;
import com.aldenex.homepages.view.NavSitesLayout;
import com.aldenex.utils.BusProvider;
import com.aldenex.utils.eventmodel.NavSiteUpdateEvent;
import com.drasavik.instagram.video.downloader.R;

import java.util.List;

import org.parceler.Parcels;

public class LegacyQuickLinksFragment extends BaseFragment2 {


    @BindView(R.id.recommend_layout)
    NavSitesLayout mRecommendSitesView;

    private SitesPresenter sitesPresenter;
    public List<NavSite> navSites;
    public int pageNo;

    Unbinder unbinder;


    /**
     * The "list" and "pageNo" keys must match the ones read back in onCreate.
     */
    public static LegacyQuickLinksFragment newInstance(List<NavSite> bookmarks, int pageNumber) {
        LegacyQuickLinksFragment pageFragment = new LegacyQuickLinksFragment();
        Bundle args = new Bundle();
        args.putParcelable("list", Parcels.wrap(bookmarks));
        args.putInt("pageNo", pageNumber);
        pageFragment.setArguments(args);
        return pageFragment;
    }

    @Override
    public void setNightMode(Boolean mode) {
        super.setNightMode(mode);
        if (sitesPresenter != null)
            sitesPresenter.setNightMode(mode);
    }

    /**
     * Does nothing before onCreateView binds the layout or after onDestroyView unbinds it.
     */
    public void refreshNavSites() {
        if (mRecommendSitesView == null) return;
        mRecommendSitesView.reportItemsShown();
    }
    /**
     * A null or empty list is ignored, so the current sites stay. Otherwise the contents are
     * replaced inside the existing list object instead of assigning a new one, and nothing is
     * reloaded into the presenter here.
     */
    public void updateNavSites(List<NavSite> navSiteList) {
        if (CollectionUtils.isListEmpty(navSiteList)) return;
        if (navSites != null) {
            navSites.clear();
            navSites.addAll(navSiteList);
        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Relies on onCreateView having run first, as the fragment lifecycle ensures, because
        // sitesPresenter and the bound layout are set only there and are used here without null
        // checks.
        sitesPresenter.loadSites(navSites, true, pageNo);
        mRecommendSitesView.resetItemBackgrounds();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        navSites = (List<NavSite>) Parcels.unwrap(args.getParcelable("list"));
        pageNo = getArguments().getInt("pageNo");
        // The page number becomes the page tag as a string; for example, page 2 gives "2".
        setPageTag(pageNo + "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nav_sites, container
                , false);
        unbinder = ButterKnife.bind(this, view);
        BusProvider.getInstance().register(this);

        sitesPresenter = new SitesPresenter(mRecommendSitesView, nightMode);
        mRecommendSitesView.setTag(R.id.RecommendSitesView, 1);
        mRecommendSitesView.setPageMo(pageNo);
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        // Nulling the presenter makes an update Runnable that was posted but has not yet run
        // return early.
        sitesPresenter = null;
    }

    @Subscribe
    public void onNightChangeEvent(NightModeEvent event) {
        if (event != null)
            setNightMode(event.nightMode);
    }

    @Subscribe
    public void onUpdateEvent(final NavSiteUpdateEvent event) {
        if (event != null) {
            if (mRecommendSitesView != null) {
                // Posting defers the reload to the layout's UI queue; by the time it runs the view
                // may be destroyed, hence the presenter check inside.
                mRecommendSitesView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (sitesPresenter == null) return;
                        sitesPresenter.loadSites(NavSiteUtils.getPageItems(pageNo, event.envelop),
                                false, pageNo);
                    }
                });
            }
        }
    }

}
