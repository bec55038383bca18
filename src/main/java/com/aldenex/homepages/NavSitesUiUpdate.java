/*
 * Finishes NavSitesLoadTask on the UI thread: it resets the grid, has the fragment rebuild every
 * page from its navSites, restores the selected page and shows the indicator only when there is
 * more than one page.
 */
package com.aldenex.homepages;

import android.view.View;

import com.app.core.ActivityUtils;
import com.app.core.NavSiteUtils;

class NavSitesUiUpdate implements Runnable {
    NavSitesUiUpdate(NavSitesLoadTask task) {
        this.loadTask = task;
    }
    final NavSitesLoadTask loadTask;

    @Override
    public void run() {
        if (!ActivityUtils.isActivityReady(loadTask.fragment.getActivity())) {
            return;
        }
        // The grid is reset with 0 before the rebuild, as in onCreate.
        NavSiteUtils.updateGridLayout(0);
        loadTask.fragment.onNavSitesLoaded(loadTask.navSitesEnvelop);

        if (loadTask.fragment.viewPager != null) {
            // The index is read before rebinding the indicator and set back on both, so the
            // selection stays on the same page.
            int currentItemIndex = loadTask.fragment.viewPager.getCurrentItem();
            loadTask.fragment.binding.pagerIndicator.setViewPager(loadTask.fragment.viewPager);
            loadTask.fragment.binding.pagerIndicator.setCurrentItem(currentItemIndex);
            loadTask.fragment.viewPager.setCurrentItem(currentItemIndex);
        }
        if (NavSiteUtils.countPages(loadTask.fragment.navSites) > 1) {
            loadTask.fragment.binding.pagerIndicator.setVisibility(View.VISIBLE);
        } else {
            loadTask.fragment.binding.pagerIndicator.setVisibility(View.GONE);
        }
    }
}
