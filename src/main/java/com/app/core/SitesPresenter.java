package com.app.core;

import com.aldenex.homepages.model.NavSite;
import com.aldenex.homepages.view.NavSitesLayout;

import java.util.List;

/**
 * Feeds a page of nav sites to its NavSitesLayout, whose tiles report clicks through a
 * NavSiteClickListener, and keeps the layout's night mode.
 */
public class SitesPresenter {
    private final NavSitesLayout view;
    private boolean nightMode;

    public SitesPresenter(NavSitesLayout view, boolean nightMode) {
        this.view = view;
        this.nightMode = nightMode;
        view.setEventListener(new NavSiteClickListener(view));
    }

    /** refresh rebinds every tile; otherwise the tiles are updated in place. */
    public void loadSites(List<NavSite> sites, boolean refresh, int pageNo) {
        view.setPageMo(pageNo);
        if (refresh) {
            view.setSites(sites, nightMode);
        } else {
            view.updateSites(sites, nightMode);
        }
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        view.setNightMode(nightMode);
    }
}
