/*
 * Wraps a list of NavSite entries in a public field; the constructor stores the given reference as
 * it is, null included.
 */
package com.aldenex.utils.eventmodel;

import com.aldenex.INoProGuard;
import com.aldenex.homepages.model.NavSite;

import java.util.List;

public class NavSiteUpdateEvent implements INoProGuard {

    public List<NavSite> envelop;

    public NavSiteUpdateEvent(List<NavSite> sites) {
        envelop = sites;
    }
}
