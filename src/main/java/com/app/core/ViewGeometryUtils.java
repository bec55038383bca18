/*
 * Static helpers that return half a view's width or height, zero for a null view, and move a
 * NavSite within a list.
 */
package com.app.core;

import android.view.View;

import com.aldenex.homepages.model.NavSite;

import java.util.List;

public class ViewGeometryUtils {

    /**
     * Get half width of view
     */
    public static float getHalfWidth(View view) {
        if (view == null) { return 0; }
        // Integer division happens before the float conversion: width 101 gives 50.0.
        return Math.abs((view.getRight() - view.getLeft()) / 2);
    }

    /**
     * Get half height of view
     */
    public static float getHalfHeight(View view) {
        if (view == null) { return 0; }
        return Math.abs((view.getBottom() - view.getTop()) / 2);
    }

    public static void moveListItem(List<NavSite> itemList, int positionFrom, int positionTo) {
        if (itemList == null) {
            return;
        }
        // Remove then insert: [A, B, C] moved from 0 to 2 gives [B, C, A]; an out-of-range index
        // throws.
        itemList.add(positionTo, itemList.remove(positionFrom));
    }
}
