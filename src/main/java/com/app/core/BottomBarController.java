/*
 * Builds the bottom navigation item views from BottomBarManager's item list, keeps them in
 * itemViews and places them inside a RippleView. The constructor builds once, and attachItemsTo
 * then adds the views and reapplies night mode. refreshItems rebuilds and reattaches only while
 * the last built view is attached to a window. Clicks arrive through onClick, which notifies the
 * TabListener and reports events. Lookups by jumpType read the BottomNavItem holders set during
 * building.
 */
package com.app.core;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.aldenex.bottomnav.BottomNavBarItemView;
import com.aldenex.bottomnav.model.BottomBarModel;
import com.aldenex.bottomnav.navbargroup.BaseBottomBarItemView;
import com.aldenex.widget.RippleView;

import java.util.ArrayList;
import java.util.List;

public class BottomBarController implements View.OnClickListener {

    /**
     * Set and cleared by the attach-state listener that buildItems puts on its last view;
     * refreshItems skips reattaching while this is false.
     */
    private boolean attached;
    private Context context;
    private LinearLayout.LayoutParams itemLayoutParams;
    private boolean nightMode;
    private TabListener listener;
    private RippleView rippleView;

    /**
     * Refilled by buildItems in BottomBarManager order; index 0 counts as the first item for
     * getFirstItemId and refreshItems.
     */
    private List<BaseBottomBarItemView> itemViews = new ArrayList<>(5);

    public BottomBarController(Context context, RippleView rippleView, LinearLayout.LayoutParams layoutParams, TabListener listener, boolean nightMode) {
        this.context = context;
        this.rippleView = rippleView;
        this.itemLayoutParams = layoutParams;
        this.listener = listener;
        this.nightMode = nightMode;
        buildItems(context, layoutParams);
    }

    private void addItemView(RippleView rippleView, BaseBottomBarItemView baseBottomBarItemView) {
        rippleView.addView(baseBottomBarItemView);
        // Lets the item draw its children beyond its own bounds.
        baseBottomBarItemView.setClipChildren(false);
    }

    /**
     * Scans every item and keeps the last match, so with duplicate jumpTypes the later item wins;
     * returns null when nothing matches or the list is empty.
     */
    public BaseBottomBarItemView findItemView(int type) {
        BaseBottomBarItemView baseBottomBarItemView = null;
        for (BaseBottomBarItemView baseBottomBarItemView2 : itemViews) {
            if (baseBottomBarItemView2.getViewHolder() != null) {
                if (type == baseBottomBarItemView2.getViewHolder().jumpType) {
                    baseBottomBarItemView = baseBottomBarItemView2;
                }
            }
        }
        return baseBottomBarItemView;
    }

    /**
     * Returns the first item's jumpType, or -1 when there are no items or the first one has no
     * holder.
     */
    public int getFirstItemId() {
        BaseBottomBarItemView baseBottomBarItemView;
        int i = -1;
        List<BaseBottomBarItemView> list = itemViews;
        if (list != null && !list.isEmpty() && null != (baseBottomBarItemView = itemViews.get(0)) && baseBottomBarItemView.getViewHolder() != null) {
            i = baseBottomBarItemView.getViewHolder().jumpType;
        }
        return i;
    }

    /**
     * If BottomBarManager yields no items, buildItems returns false before clearing, so the
     * current views stay in place and no listener callback fires.
     */
    public void refreshItems() {
        if (buildItems(context, itemLayoutParams) && rippleView != null && attached) {
            attachItemsTo(rippleView);
            // A true result from buildItems means at least one view was added, so index 0 exists.
            BottomNavItem viewHolder = itemViews.get(0).getViewHolder();
            if (null != listener && null != viewHolder) {
                listener.onItemRefreshed(viewHolder);
            }
        }
    }

    /**
     * Replaces every view with a fresh one per item data entry and returns true; a null or empty
     * source leaves itemViews untouched and returns false.
     */
    public boolean buildItems(Context context, LinearLayout.LayoutParams layoutParams) {
        List<BottomBarModel.BottomItemData> bottomItems = BottomBarManager.getBottomItems();
        if (bottomItems == null || bottomItems.isEmpty()) {
            return false;
        }
        itemViews.clear();
        BottomNavBarItemView lastView = null;
        for (BottomBarModel.BottomItemData bottomItemData : bottomItems) {
            lastView = new BottomNavBarItemView(context);
            lastView.setLayoutParams(layoutParams);
            BottomNavItem bottomNavItem = BottomNavItem.fromItemData(bottomItemData);
            lastView.setViewHolder(bottomNavItem);
            // Items of jumpType 2 are forced enabled with a badge, whatever their item data says.
            if (bottomNavItem.jumpType == 2) {
                bottomNavItem.enabled = true;
                bottomNavItem.showBadge = true;
            }
            lastView.setOnClickListener(this);
            itemViews.add(lastView);
        }
        // Only the last view gets the attach-state listener, so attached follows that single view.
        if (null != lastView) {
            lastView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override 
                public void onViewAttachedToWindow(View view) {
                    attached = true;
                }
                @Override 
                public void onViewDetachedFromWindow(View view) {
                    attached = false;
                }
            });
        }
        return true;
    }

    public void setNightMode(boolean nightMode) {
        // Stored so attachItemsTo can reapply the mode to views rebuilt later.
        this.nightMode = nightMode;
        for (BaseBottomBarItemView baseBottomBarItemView : itemViews) {
            baseBottomBarItemView.setNightMode(nightMode);
        }
    }

    public void attachItemsTo(RippleView rippleView) {
        // Clearing first means repeated calls leave only the current items in the RippleView.
        rippleView.removeAllViews();
        for (BaseBottomBarItemView baseBottomBarItemView : itemViews) {
            addItemView(rippleView, baseBottomBarItemView);
        }
        setNightMode(nightMode);
    }

    public void setMenuHintShow(boolean isShow) {
        // Only the item with jumpType 12 carries the menu hint; without such an item this does
        // nothing.
        BaseBottomBarItemView findItemView = findItemView(12);
        if (findItemView != null) {
            findItemView.setMenuHintShow(isShow);
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Reports the press at the view's centre in parent coordinates: left 100, width 60, top 0
        // and height 40 give (130, 20).
        if (!(null == listener || null == view)) {
            listener.onItemPressed(view.getLeft() + (view.getWidth() / 2), view.getTop() + (view.getHeight() / 2));
        }
        if (view instanceof BottomNavBarItemView) {
            BottomNavBarItemView parseBottomItemView = (BottomNavBarItemView) view;
            BottomNavItem viewHolder = parseBottomItemView.getViewHolder();
            if (viewHolder != null) {
                TabListener tabListener = listener;
                if (tabListener != null) {
                    tabListener.onItemClicked(viewHolder);
                }
                if (parseBottomItemView.getScriptViewVisible()) {
                    parseBottomItemView.onScriptClick();
                }
                EventReporter.reportEvent(NavbarEvents.eventNames.get(viewHolder.jumpType));
                int i = viewHolder.jumpType;
                // For jumpTypes 3, 6, 8, 9 and 10 with a non-empty URL, a second event is sent
                // with "_" and the URL appended to the same event name.
                if (i == 3 || i == 6 || i == 8 || i == 9 || i == 10) {
                    BottomBarModel.BottomItemData bottomItemData = viewHolder.itemData;
                    if (bottomItemData != null && !TextUtils.isEmpty(bottomItemData.url)) {
                        EventReporter.reportEvent(NavbarEvents.eventNames.get(viewHolder.jumpType) + "_" + viewHolder.itemData.url);
                    }
                }
            }
        }
    }
}
