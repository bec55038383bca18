/*
 * Provides two static helpers for nav-site lists: one caps a list at defaultPageCount, and the
 * other builds the default envelope from NavConfigSource's JSON.
 */
package com.aldenex.homepages;

import com.alibaba.fastjson.JSON;
import com.app.core.NavConfigSource;
import com.aldenex.homepages.model.NavSite;
import com.aldenex.homepages.model.NavSitesEnvelop;
import com.drasavik.lib_base.log.IGLog;
import com.drasavik.lib_base.utils.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NavSitesUtils {
    /**
     * Always returns a new list, which is empty for null or empty input. For example, 15 entries
     * with a page count of 10 yield the first 10, copied so the result does not share structure
     * with the input.
     */
    public static List<NavSite> limitSites(List<NavSite> list) {
        List<NavSite> nList = new ArrayList<>();
        if (list == null || list.size() == 0)
            return nList;
        if (list.size() > HomePageMainFragment.defaultPageCount) {
            nList.addAll(list.subList(0, HomePageMainFragment.defaultPageCount));
        } else {
            nList.addAll(list);
        }
        return nList;
    }

    public static NavSitesEnvelop loadDefaultSites() {
        try {
            NavSitesEnvelop envelop = JSON.parseObject(NavConfigSource.getBookmarksJson(),
                    NavSitesEnvelop.class);
            boolean fe = AppUtils.getLocationChecked();
            IGLog.log("getDefaultWebSitesData fe:" + fe);
            // When getLocationChecked is false, entries whose url exactly equals one of the two
            // hard-coded addresses are removed through the iterator, which avoids a
            // concurrent-modification error.
            if (!fe) {
                Iterator<NavSite> iterator = envelop.data.iterator();
                while (iterator.hasNext()) {
                    NavSite bean = iterator.next();
                    if ("https://www.facebook.com/".equals(bean.url)
                            || "https://www.instagram.com/".equals(bean.url)) {
                        iterator.remove();
                        IGLog.log("getDefaultWebSitesData remove:" + bean.url);
                    }
                }
            }
            return envelop;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
