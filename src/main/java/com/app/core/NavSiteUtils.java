/*
 * Converts between CommendSiteBean database rows and NavSite grid items, and splits the home page
 * site grid into pages. loadNavSitesEnvelop queries desktop rows, merges them with the default
 * sites through beansToEnvelop, caps the list at 83 and appends the "add more" entry.
 * updateGridLayout writes HomePageMainFragment.defaultPageCount and maxPageCount, which
 * countPages, clampPageCount and getPageItems then read. Call it first so page maths matches the
 * current row count.
 */
package com.app.core;

import com.aldenex.commwebsite.CommendSiteBean;
import com.aldenex.homepages.HomePageMainFragment;
import com.aldenex.homepages.NavSitesUtils;
import com.aldenex.homepages.model.NavSite;
import com.aldenex.homepages.model.NavSitesEnvelop;
import com.aldenex.homepages.navsiteutils.CommendSiteDao;

import java.util.ArrayList;
import java.util.List;

public class NavSiteUtils {
    /**
     * Rows in the grid, starting at 1; only updateGridLayout changes it, and it keeps the value at
     * 2 or below.
     */
    public static int gridRows = 1;

    /**
     * A null list counts as 1 page, but an empty list gives 0 unless the page size is 0.
     */
    public static int countPages(List<NavSite> items) {
        if (items == null) {
            return 1;
        }
        return ceilDiv(items.size(), HomePageMainFragment.defaultPageCount);
    }

    public static NavSitesEnvelop beansToEnvelop(List<CommendSiteBean> dbList) {
        NavSitesEnvelop result = new NavSitesEnvelop();
        result.data = new ArrayList<NavSite>();
        
        // Defaults are put first when there are no rows or the first row was added by the user;
        // database rows are then appended after them.
        if (dbList == null || dbList.size() <= 0 || (dbList.get(0) != null && dbList.get(0).isAddByUser())) {
            NavSitesEnvelop local = NavSitesUtils.loadDefaultSites();
            if (local != null) {
                List<NavSite> defaultList = local.data;
                if (defaultList != null) {
                    result.data.addAll(defaultList);
                }
            }
        }

        if (dbList != null && !dbList.isEmpty()) {
            for (CommendSiteBean row : dbList) {
                NavSite site = new NavSite();
                site._ID = row.getRowId();
                site.id = row.getSiteId();
                site.title = row.getTitle();
                site.iconUrl = row.getIcon();
                site.url = row.getLink();
                site.isAddByUser = row.getAddByUserState();
                site.isDelAbled = row.getIsDelAbled();
                site.isDeskTop = row.getIsDeskTop();
                site.isLocked = row.getIsLocked();
                site.index = row.getSiteIndex();
                site.scriptType = row.getScriptType();
                site.isScriptShow = row.getIsScriptShow();
                site.scriptDownUrl = row.getScriptDownUrl();
                site.scriptFileMd5 = row.getScriptFileMd5();
                site.iconType = row.getIconType();
                site.jumpType = row.getJumpType();
                site.movedByUser = row.getMovedByUser();
                result.data.add(site);
            }
        }
        return result;
    }

    /**
     * Rounds up, and a zero page size gives 1 instead of dividing by zero; for example 17 items at
     * 8 per page gives 2 rem 1, so 3.
     */
    private static int ceilDiv(int itemCount, int pageSize) {
        return pageSize == 0 ? 1 : (itemCount % pageSize == 0 ? itemCount / pageSize : itemCount / pageSize + 1);
    }

    /**
     * Trimming drops entries from the end, so database rows are cut before defaults; for example
     * 90 entries become 83 plus the "add more" site, giving 84.
     */
    public static NavSitesEnvelop loadNavSitesEnvelop() {
        List<CommendSiteBean> dbList = CommendSiteDao.getInstance().queryDeskTopSites();
        NavSitesEnvelop response = beansToEnvelop(dbList);
        List<NavSite> items = response.data;
        if (items == null) {
            items = new ArrayList<NavSite>();
        }
        // keep at most 83 sites so that the "add more" entry makes 84
        while (items.size() > 83) {
            items.remove(items.size() - 1);
        }
        items.add(NavSite.createAddMoreLinksSite());
        response.data = items;
        return response;
    }

    /**
     * Unlike loadNavSitesEnvelop, a null or empty input gives an empty list with no "add more"
     * entry, and the input list is left unchanged.
     */
    public static List<NavSite> limitWithAddMore(NavSitesEnvelop response) {
        List<NavSite> result = new ArrayList<NavSite>();
        
        if (response != null && response.data != null && response.data.size() > 0) {
            int totalSites = response.data.size();
            if (totalSites > 83) {
                result.addAll(response.data.subList(0, 83));
            } else {
                result.addAll(response.data);
            }
            result.add(NavSite.createAddMoreLinksSite());
        }
        return result;
    }

    /**
     * Reverses the field mapping used in beansToEnvelop; a null site yields null.
     */
    public static CommendSiteBean toCommendBean(NavSite src) {
        if (src == null) {
            return null;
        }
        CommendSiteBean dst = new CommendSiteBean();
        dst.setSiteId(src.id);
        dst.setTitle(src.title);
        dst.setLink(src.url);
        dst.setIcon(src.iconUrl);
        dst.setAddByUserState(src.isAddByUser);
        dst.setIsDelAbled(src.isDelAbled);
        dst.setRowId(src._ID);
        dst.setIsDeskTop(src.isDeskTop);
        dst.setIsLocked(src.isLocked);
        dst.setSiteIndex(src.index);
        dst.setScriptType(src.scriptType);
        dst.setIsScriptShow(src.isScriptShow);
        dst.setScriptDownUrl(src.scriptDownUrl);
        dst.setScriptFileMd5(src.scriptFileMd5);
        dst.setIconType(src.iconType);
        dst.setJumpType(src.jumpType);
        dst.setMovedByUser(src.movedByUser);
        return dst;
    }

    /**
     * A null or empty input returns null rather than an empty list, and any null element becomes a
     * null entry.
     */
    public static List<CommendSiteBean> toCommendBeans(List<NavSite> list) {
        if (list == null || list.size() == 0) {
            return null;
        }
        List<CommendSiteBean> target = new ArrayList<CommendSiteBean>();
        for (NavSite src : list) {
            target.add(toCommendBean(src));
        }
        return target;
    }

    /**
     * Caps the page count at maxPageCount; for example 90 sites at 4 per page give 23 pages,
     * clamped to 21.
     */
    public static int clampPageCount(List<NavSite> list) {
        if (list == null) {
            return 1;
        }
        int calculatedPages = countPages(list);
        int maxPages = HomePageMainFragment.maxPageCount;
        return calculatedPages > maxPages ? maxPages : calculatedPages;
    }

    /**
     * Falls back to 1 both when nothing is stored and when the stored value is zero or negative.
     */
    public static int getSavedRowCount() {
        int storedRows = BooleanPrefs.getInt("sp_nav_site_row_count", 1);
        return storedRows > 0 ? storedRows : 1;
    }

    /**
     * Rounds up a division by four; for example 9 gives 2 rem 1, so 3.
     */
    public static int ceilDivFour(int count) {
        return count % 4 == 0 ? count / 4 : count / 4 + 1;
    }

    /**
     * A positive count overrides the saved row count. For example, 3 sites give 1 row and 4 sites
     * give 2. Rows are capped at 2, so each page holds 4 or 8 sites and maxPageCount becomes
     * 84/4=21 or 84/8=10.
     */
    public static void updateGridLayout(int navSiteCount) {
        gridRows = getSavedRowCount();
        if (navSiteCount > 0) {
            gridRows = navSiteCount / 4 + 1;
        }
        if (gridRows > 2) {
            gridRows = 2;
        }
        int sitesPerPage = gridRows * 4;
        HomePageMainFragment.maxPageCount = 84 / sitesPerPage;
        HomePageMainFragment.defaultPageCount = sitesPerPage;
    }

    public static void saveSite(NavSite site) {
        if (site == null) {
            return;
        }
        CommendSiteBean bean = toCommendBean(site);
        if (bean != null) {
            // Every saved site is stored with script display switched on, whatever the NavSite
            // had.
            bean.setIsScriptShow(1);
            CommendSiteDao.getInstance().updateSite(bean);
        }
    }

    /**
     * For example, page 2 at 8 per page over 20 sites starts at 16; end 24 passes the size, so
     * entries 16 to 19 are returned. A page past the end gives an empty list, and results are
     * copies, not views of allSites.
     */
    public static List<NavSite> getPageItems(int pageIndex, List<NavSite> allSites) {
        if (allSites == null) {
            return new ArrayList<NavSite>();
        }
        int startIndex = pageIndex * HomePageMainFragment.defaultPageCount;
        int totalSites = allSites.size();
        if (startIndex >= totalSites) {
            return new ArrayList<NavSite>();
        }
        int endIndex = startIndex + HomePageMainFragment.defaultPageCount;
        if (endIndex >= totalSites) {
            return new ArrayList<NavSite>(allSites.subList(startIndex, totalSites));
        }
        return new ArrayList<NavSite>(allSites.subList(startIndex, endIndex));
    }
}
