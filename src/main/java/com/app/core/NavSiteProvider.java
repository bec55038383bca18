/*
 * Position-based access to nav sites in a grid, with lock checks, moving items and setting a flag
 * at an index.
 */
package com.app.core;

import com.aldenex.homepages.model.NavSite;

public interface NavSiteProvider {
    int getColumnCount();
    boolean isItemLocked(int pos);
    NavSite getItem(int pos);
    void moveItem(int from, int to);
    void setItemAt(int idx, int flag);
}
