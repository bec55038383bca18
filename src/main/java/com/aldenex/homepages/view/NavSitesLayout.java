/*
 * Lays out navigation site tiles as vertical rows of four NavSiteView cells and binds a list of
 * NavSite models onto those cells by position. setSites does a full bind and updateSites an
 * incremental refresh. Both first call adjustLineCount to resize the rows from the list size, then
 * reapply night-mode colours to the cells recorded in displayedViews. itemViews holds the cells in
 * row order, so list index i sits in row i / 4, column i % 4. A cell only gets tags and click
 * handling once setEventListener has been called and the layout carries an Integer
 * RecommendSitesView tag.
 */
package com.aldenex.homepages.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.app.core.EventReporter;
import com.app.core.CollectionUtils;
import com.app.core.FirstLaunchHelper;
import com.app.core.Logger2;
import com.app.core.NavBubblePopup;
import com.app.core.NavSiteClickListener;
import com.app.core.NavSiteUtils;
import com.app.core.ResourceUtils;
import com.aldenex.compats.CompatBrowser;
import com.aldenex.homepages.model.NavSite;
import com.aldenex.homepages.model.UmengInfo;
import com.aldenex.widget.NavSiteView;
import com.drasavik.instagram.video.downloader.R;

import java.util.ArrayList;
import java.util.List;

public class NavSitesLayout extends LinearLayout implements NavSiteClickListener.OnNavItemActionListener {
    /**
     * Cells currently holding a bound site. setNightMode and resetItemBackgrounds act only on
     * these, so hidden cells are skipped.
     */
    private List<NavSiteView> displayedViews = new ArrayList<>();
    /**
     * Every cell created by addLine, four per row in order, so a site's list index is also its
     * cell index here.
     */
    private List<NavSiteView> itemViews = new ArrayList<>();
    protected boolean nightMode;
    protected Animation listItemAnim;
    protected NavSiteClickListener eventListener;
    private NavBubblePopup.OnSiteClickListener novelSiteListener;
    /**
     * Page source handed to each cell on bind or load, set through setPageMo.
     */
    private int pageMode;

    /**
     * Builds NavSiteUtils.gridRows rows up front, so cells exist before any sites are bound.
     */
    public NavSitesLayout(Context context) {
        super(context);
        this.setOrientation(VERTICAL);
        this.listItemAnim = AnimationUtils.loadAnimation(context, R.anim.wbs_nav_list_item_anim);
        this.initLines();
    }

    /**
     * Binds one model to one cell, records the cell as displayed, and wires its tags and
     * listeners. A null model or cell is skipped, so that cell is not recorded.
     */
    private void bindItem(final NavSite model, final NavSiteView item, int index, int footerCount) {
        if (model == null || item == null) {
            return;
        }

        item.bind(model, pageMode, footerCount, nightMode);
        displayedViews.add(item);
        //用Umeng统计事件参数
        UmengInfo umengInfo = new UmengInfo("recommendpic", index % 4, index / 4);
        setupItemView(item, model, index, umengInfo);

        // The novel-site callback fires only when an earlier version existed and the bubble popup
        // has not been shown yet.
        if (model.isNovelSite() && FirstLaunchHelper.hasPreviousVersion() && !NavBubblePopup.isShownBefore()) {
            if (novelSiteListener != null) {
                novelSiteListener.onNavSiteSelected(item);
            }
        }
    }

    private void initLines() {
        this.addLine(NavSiteUtils.gridRows);
    }

    /**
     * Reloads a cell only when its model differs from the one stored under its nav_site_model tag,
     * so unchanged cells keep their state. Cells past the list end become INVISIBLE, keeping their
     * space in the row, and stay out of displayedViews. A null or empty list returns before
     * displayedViews is cleared.
     */
    private void refreshItems(List<NavSite> datas) {
        if (datas == null || datas.isEmpty()) {
            return;
        }

        displayedViews.clear();
        int listSize = datas.size();

        for (int i = 0; i < itemViews.size(); i++) {
            NavSiteView item = itemViews.get(i);
            if (i < listSize) {
                NavSite model = datas.get(i);

                if (model != null && !model.compare((NavSite) item.getTag(R.id.nav_site_model))) {
                    item.loadSite(model, listSize, pageMode, nightMode);

                    UmengInfo umengInfo = new UmengInfo("recommendpic", i % 4, i / 4);
                    setupItemView(item, model, i, umengInfo);

                    if (model.isNovelSite() && FirstLaunchHelper.hasPreviousVersion() && !NavBubblePopup.isShownBefore()) {
                        if (novelSiteListener != null) {
                            novelSiteListener.onNavSiteSelected(item);
                        }
                    }
                }

                // Shown even when not reloaded, because an earlier shorter list may have hidden
                // this cell.
                item.setVisibility(View.VISIBLE);
                displayedViews.add(item);
            } else {
                item.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Clears the hot indicator on the cell at index. An index beyond the created cells is ignored.
     */
    @Override
    public void onItemAction(int index, NavSite model) {
        if (itemViews != null && itemViews.size() > index) {
            NavSiteView item = itemViews.get(index);
            if (item != null) {
                item.hideHotIndicator(model);
            }
        }
    }

    /**
     * Stores url, id, model and position as view tags and copies this layout's RecommendSitesView
     * tag onto the cell. It then attaches the shared eventListener for touch, click and long
     * click, so the listener can read everything from the view it receives. Without a listener,
     * model or tracking info nothing is set.
     */
    protected void setupItemView(View wrapper, NavSite model, int index, UmengInfo umengInfo) {
        if (eventListener == null || model == null || umengInfo == null) {
            return;
        }

        wrapper.setTag(R.id.website_nav_url, model.url);
        wrapper.setTag(R.id.website_nav_id, model.id);
        wrapper.setTag(R.id.website_nav_data, model);
        wrapper.setTag(R.id.website_nav_position, index);

        // Unboxed on the next line, so this tag must hold an Integer before any binding.
        Integer tabPosition = (Integer) this.getTag(R.id.RecommendSitesView);

        wrapper.setTag(R.id.RecommendSitesView, tabPosition.intValue());

        wrapper.setOnTouchListener(eventListener);
        wrapper.setOnClickListener(eventListener);
        wrapper.setOnLongClickListener(eventListener);
    }

    /**
     * Appends count rows inflated from nav_life_search_b and adds their four cells to itemViews
     * left to right, keeping list indices aligned with rows. One LayoutParams with the
     * dimension-resource margins is shared by all rows added in this call.
     */
    public void addLine(int count) {
        Logger2.log("NavSitesLayout", "addLine: count = " + count);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        params.leftMargin = CompatBrowser.getApplication().getResources().getDimensionPixelSize(R.dimen.nav_sites_margin_left);
        params.rightMargin = CompatBrowser.getApplication().getResources().getDimensionPixelSize(R.dimen.nav_sites_margin_right);


        for (int i = 0; i < count; i++) {
            View child = LayoutInflater.from(this.getContext()).inflate(R.layout.nav_life_search_b, null);
            NavSiteView item0 = (NavSiteView) child.findViewById(R.id.layout_life_s_item0);
            NavSiteView item1 = (NavSiteView) child.findViewById(R.id.layout_life_s_item1);
            NavSiteView item2 = (NavSiteView) child.findViewById(R.id.layout_life_s_item2);
            NavSiteView item3 = (NavSiteView) child.findViewById(R.id.layout_life_s_item3);
            this.itemViews.add(item0);
            this.itemViews.add(item1);
            this.itemViews.add(item2);
            this.itemViews.add(item3);
            this.addView(child, params);
        }
    }

    /**
     * Cells with a matching list entry go through bindItem. Cells past the list end are set
     * INVISIBLE.
     */
    protected void bindSites(List<NavSite> favorites, int footerCount) {
        if (favorites == null || favorites.isEmpty() || favorites.size() <= 0) {
            return;
        }

        for (int i = 0; i < itemViews.size(); i++) {
            NavSiteView item = itemViews.get(i);
            if (i < favorites.size()) {
                NavSite model = favorites.get(i);
                bindItem(model, item, i, itemViews.size());
            } else {
                item.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setTransparentBackground() {
        this.setBackgroundResource(R.color.transparent);
    }

    /**
     * Removes rows from the bottom, clamping count to the current row count; with 3 rows, a count
     * of 5 removes all 3. Index childCount - i - 1 walks upward from the last child, so each index
     * is still valid when it is removed.
     */
    public void removeLine(int count) {
        Logger2.log("NavSitesLayout", "removeLine: count = " + count);
        int childCount = this.getChildCount();

        if (count > childCount) {
            count = childCount;
        }

        for (int i = 0; i < count; i++) {
            this.removeViewAt(childCount - i - 1);
        }
    }

    /**
     * Clears displayedViews first, so an empty list leaves no cells for setNightMode to recolour.
     */
    public boolean setSites(List<NavSite> sites, boolean nightMode) {
        displayedViews.clear();
        this.nightMode = nightMode;
        this.adjustLineCount(sites);
        if (sites != null) {
            this.bindSites(sites, 4);
        }

        this.setNightMode(this.nightMode);
        if (this.getVisibility() != VISIBLE) {
            this.setVisibility(VISIBLE);
        }

        return true;
    }

    public void resetItemBackgrounds() {
        for (NavSiteView item : displayedViews) {
            item.setBackgroundResource(R.drawable.nav_item_bg);
        }
    }

    /**
     * 上报itemViews中网站的展示数据
     */
    public void reportItemsShown() {
        if (CollectionUtils.isListEmpty(itemViews)) {
            return;
        }

        // Reports one show event per created cell, hidden ones included, keyed by the url tag from
        // setupItemView. A cell never set up puts "null" into the event name via String.format.
        for (NavSiteView item : itemViews) {
            if (item == null) {
                continue;
            }

            EventReporter.reportEvent(String.format("cid10_show_%s", item.getTag(R.id.website_nav_url)));
        }
    }

    /**
     * Unlike setSites, displayedViews is rebuilt only for a non-empty list, so an empty one keeps
     * the previous displayed cells.
     */
    public void updateSites(List<NavSite> sites, boolean nightMode) {
        this.nightMode = nightMode;
        this.adjustLineCount(sites);

        if (sites != null && !sites.isEmpty()) {
            this.refreshItems(sites);
        }

        this.setNightMode(this.nightMode);

        if (this.getVisibility() != VISIBLE) {
            this.setVisibility(VISIBLE);
        }
    }

    /**
     * Does nothing for a null or empty list, or when exactly NavSiteUtils.gridRows rows already
     * exist. Otherwise it adds or removes rows until the count matches what ceilDivFour returns
     * for the list size. For example, if it returns 3 while 2 rows exist, one row is added.
     */
    public void adjustLineCount(List<NavSite> sites) {
        Logger2.log("NavSitesLayout", "" + sites);
        if (CollectionUtils.isListEmpty(sites)) {
            return;
        }

        int childCount = this.getChildCount();
        if (childCount == NavSiteUtils.gridRows) {
            return;
        }

        int newLines = NavSiteUtils.ceilDivFour(sites.size());
        if (newLines == childCount) {
            return;
        }

        if (newLines > childCount) {
            addLine(newLines - childCount);
        } else {
            removeLine(childCount - newLines);
        }
        requestLayout();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setEventListener(NavSiteClickListener listener) {
        this.eventListener = listener;
    }

    /**
     * For each displayed cell, refreshes the add-site icon when its data tag holds a NavSite. At
     * night it uses C011 on a transparent background; by day it uses the cell's textColorTag
     * string if set, else C010. The selected state mirrors nightMode.
     */
    public void setNightMode(Boolean nightMode) {
        this.nightMode = nightMode;

        if (displayedViews != null) {
            for (NavSiteView item : displayedViews) {
                Object data = item.getTag(R.id.website_nav_data);
                if (data instanceof NavSite) {
                    item.applyAddSiteIcon((NavSite) data, nightMode);
                }

                if (nightMode) {
                    item.titleView.setTextColor(ResourceUtils.getColor(R.color.C011));
                    item.titleView.setBackgroundColor(0);
                } else {
                    String textColorString = (String) item.getTag(R.id.textColorTag);
                    if (textColorString != null) {
                        // Color.parseColor throws IllegalArgumentException for a string it cannot
                        // parse.
                        item.titleView.setTextColor(Color.parseColor(textColorString));
                    } else {
                        item.titleView.setTextColor(getResources().getColor(R.color.C010));
                    }
                }
                item.setSelected(nightMode);
            }
        }
    }

    //设置小说网站展示回调
    public void setNovelSiteShowListener(NavBubblePopup.OnSiteClickListener listener) {
        this.novelSiteListener = listener;
    }


    /**
     * 设置页面来源
     */
    public void setPageMo(int pageMo) {
        this.pageMode = pageMo;
    }

    /**
     * Inflation constructor, which builds the same rows as the one-argument constructor but leaves
     * listItemAnim null.
     */
    public NavSitesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(VERTICAL);
        this.initLines();
    }
}
