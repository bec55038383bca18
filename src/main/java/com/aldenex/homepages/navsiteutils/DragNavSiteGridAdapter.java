/*
 * Backs a draggable grid of NavSite entries in edit mode. getView inflates or recycles a cell,
 * then fills in the title, the remove button and the icon, and wires up deletion. Each site gets a
 * fixed id in positionMap when it is first added, so ids follow the object through reorders.
 * moveItem reorders the list, and setItemAt renumbers the index fields across the range between
 * two positions. syncQuickLinks writes the current order back through CommendSiteDao and
 * broadcasts an update.
 */
package com.aldenex.homepages.navsiteutils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.core.EventReporter;
import com.app.core.ImageLoadCallback;
import com.app.core.ImageLoader;
import com.app.core.NavSiteProvider;
import com.app.core.NavSiteUtils;
import com.app.core.StringSanitizer;
import com.app.core.ViewGeometryUtils;
import com.aldenex.commwebsite.CommendSiteBean;
import com.aldenex.compats.CompatBrowser;
import com.aldenex.homepages.model.NavSite;
import com.aldenex.widget.TextIconDrawable;
import com.drasavik.instagram.video.downloader.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DragNavSiteGridAdapter extends BaseAdapter implements NavSiteProvider {
    /**
     * The live order shown in the grid; setItemAt takes subList views of it, and moves and
     * removals change it in place.
     */
    private ArrayList<NavSite> navSites = new ArrayList<NavSite>();
    /**
     * Stable ids per entry. NavSite does not override equals or hashCode, so keys match by object
     * identity and an id follows its object through reorders; removed entries keep their keys.
     */
    private HashMap<NavSite, Integer> positionMap = new HashMap<NavSite, Integer>();
    /**
     * The next id to hand out; it only grows.
     */
    private int indexCounter = 0;
    private int columnCount;
    private boolean nightMode;
    private OnRemoveListener removeListener;
    /**
     * Set by any move or removal and never cleared, so isDeletedByUser reports whether the list
     * was changed in either way.
     */
    private boolean deletedByUser;

    //================================================================================
    // 构造器
    //================================================================================
    public DragNavSiteGridAdapter(List<NavSite> sites, int columnCount, boolean nightMode) {
        this.columnCount = columnCount;
        this.nightMode = nightMode;
        // Ids are given in list order starting from 0; for example, three sites get 0, 1 and 2.
        addSites(sites);
    }

    //================================================================================
    // 内部方法
    //================================================================================
    private void indexSites(List<NavSite> sites) {
        if (sites == null) {
            return;
        }
        for (NavSite site : sites) {
            putIndex(site);
        }
    }

    private void putIndex(NavSite site) {
        if (positionMap != null) {
            positionMap.put(site, Integer.valueOf(indexCounter++));
        }
    }

    private void addSites(List<NavSite> sites) {
        // Ids are assigned before the entries are appended, in the same order.
        indexSites(sites);
        if (navSites != null) {
            navSites.addAll(sites);
        }
    }

    /**
     * Picks the icon source in this order: a bundled asset, then a load by url, then a letter
     * drawn from the title.
     */
    private void loadIcon(final ImageView image, final String url, String title) {
        if (null == image) {
            return;
        }
        // An empty url, or the literal default.png, skips both image loads and goes straight to
        // the letter icon below.
        if (!TextUtils.isEmpty(url) && !url.equals("default.png")) {
            // Looks first in the navsite assets folder under the url string, which avoids a
            // network request for bundled icons.
            Bitmap assetBitmap = ImageLoader.getInstance(CompatBrowser.getApplication()).loadBitmapFromAssets(CompatBrowser.getApplication(), "navsite", url);
            if (null != assetBitmap) {
                image.setImageBitmap(assetBitmap);
            } else {
                ImageLoader.getInstance(CompatBrowser.getApplication()).loadUrlWithError(url, image, R.drawable.rect_corner2_bg, new ImageLoadCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError() {
                        // On failure the generic default icon replaces the image, except for this
                        // one URL, whose image is left as the loader set it.
                        if (!TextUtils.equals(url, "http://app.example/mobile_data/images/hotsites/nav_site_icon_add.png")) {
                            image.setImageResource(R.drawable.hot_navsite_default_img);
                        }
                    }
                });
            }
        } else {
            // The letter icon uses the first character left after stripPunctuation, uppercased;
            // for example, a title that starts with punctuation uses its first remaining
            // character.
            String content = StringSanitizer.stripPunctuation(title);
            // Titles that are empty, or made only of punctuation, fall back to the default icon.
            if (TextUtils.isEmpty(content)) {
                image.setImageResource(R.drawable.hot_navsite_default_img);
            } else {
                TextIconDrawable icon = TextIconDrawable.builder()
                        .beginConfig()
                        .useFont(Typeface.DEFAULT)
                        .fontSize(CompatBrowser.getApplication().getResources().getDimensionPixelSize(R.dimen.F013))
                        .bold()
                        .toUpperCase()
                        .endConfig().buildRoundRect(String.valueOf(content.charAt(0)),
                                ContextCompat.getColor(CompatBrowser.getApplication(), R.color.nav_site_defalut_grid_item_color),
                                CompatBrowser.getApplication().getResources().getDimensionPixelSize(R.dimen.nav_site_icon_radius)
                        );
                image.setImageDrawable(icon);
            }
        }
    }


    //================================================================================
    // 内部类
    //================================================================================
    static class DragNavSiteViewHolder {
        @BindView(R.id.nav_site_title)
        TextView titleText;
        @BindView(R.id.nav_site_img)
        ImageView image;
        @BindView(R.id.nav_site_remove_btn)
        ImageView removeImg;

        /**
         * ButterKnife.bind fills the three annotated views from the cell layout; the matching
         * ViewBinding class clears them on unbind.
         */
        DragNavSiteViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }

    //================================================================================
    // 拖拽，删除方法
    //================================================================================

    private void moveSites(List<NavSite> sites, boolean forward) {
        // setItemAt never passes equal positions, so any non-empty range here has at least two
        // entries, which the index copies below rely on.
        if (sites == null || sites.size() == 0) {
            return;
        }
        deletedByUser = true;
        // Forward case (first position after the last one): the first entry takes the second
        // entry's index and the rest shift up by one. For example, indexes 5,2,3,4 become 2,3,4,5.
        if (forward) {
            sites.get(0).index = sites.get(1).index;
            for (int i = 1; i < sites.size(); i++) {
                sites.get(i).index += 1;
            }
        } else {
            // Backward case: the last entry takes the index of the one before it and the rest
            // shift down by one. For example, indexes 3,4,5,2 become 2,3,4,5.
            sites.get(sites.size() - 1).index = sites.get(sites.size() - 2).index;
            for (int i = 0; i < sites.size() - 1; i++) {
                sites.get(i).index -= 1;
            }
        }

        // Every non-null entry of the moved range gets movedByUser = 1, since navSites is never
        // empty when it holds the range.
        for (NavSite site : navSites) {
            for (NavSite movedSite : sites) {
                if (movedSite == null) {
                    continue;
                }
                movedSite.movedByUser = 1;
                if (!TextUtils.isEmpty(site.id)) {
                    movedSite = TextUtils.equals(site.id, movedSite.id) ? movedSite : null;
                } else {
                    movedSite = TextUtils.equals(site.title, movedSite.title) ? movedSite : null;
                }
                if (movedSite != null) {
                    site = movedSite;
                }
            }
        }
        notifyDataSetChanged();
        EventReporter.trackEvent("recommendpic_move");
    }

    @Override
    public void moveItem(int fromPosition, int toPosition) {
        // A target at or past the end is ignored, leaving both the list and the grid unchanged.
        if (toPosition < getCount()) {
            ViewGeometryUtils.moveListItem(navSites, fromPosition, toPosition);
            notifyDataSetChanged();
        }
    }

    @Override
    public void setItemAt(int firstPost, int lastPos) {
        // Negative or equal positions mean there is no move, so indexes stay as they are and
        // deletedByUser is not set.
        if (firstPost < 0 || lastPos < 0 || firstPost == lastPos) {
            return;
        }

        if (navSites == null) {
            return;
        }

        List<NavSite> sites = new ArrayList<NavSite>();
        // Both ends are inclusive: for example, (5, 2) and (2, 5) both take subList(2, 6), which
        // is positions 2 to 5. An out-of-range position leaves the list empty, and moveSites then
        // returns at once.
        if (navSites.size() > firstPost && navSites.size() > lastPos) {
            if (firstPost < lastPos) {
                sites = navSites.subList(firstPost, lastPos + 1);
            } else {
                sites = navSites.subList(lastPos, firstPost + 1);
            }
        }
        moveSites(sites, firstPost > lastPos);
    }

    @Override
    public boolean isItemLocked(int position) {
        // Out-of-range positions count as unlocked; otherwise the entry's two flags, both at 0,
        // decide the lock.
        return position >= 0 && navSites != null && navSites.size() > position &&
                navSites.get(position).isLockedFromRemote();
    }


    //================================================================================
    // 对外方法
    //================================================================================

    @Override
    public final boolean hasStableIds() {
        // Ids come from positionMap and are fixed per object, so they stay valid when entries
        // move.
        return true;
    }

    @Override
    public final long getItemId(int position) {
        // The bound is the map size, which still includes keys for removed sites, rather than the
        // current list size.
        if (position < 0 || positionMap == null || position >= positionMap.size()) {
            return -1;
        }
        NavSite site = getItem(position);
        if (site == null) {
            return -1;
        }
        Integer index = positionMap.get(site);
        return index != null ? index.longValue() : -1;
    }

    @Override
    public int getCount() {
        return navSites == null ? 0 : navSites.size();
    }

    @Override
    public NavSite getItem(int position) {
        // Positions past the end give null; getItem2 below also rejects negative positions.
        if (navSites == null || navSites.size() <= position) {
            return null;
        }
        return navSites.get(position);
    }

    public NavSite getItem2(int position) {
        if(navSites != null && position >= 0 && position < navSites.size()){
            return navSites.get(position);
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DragNavSiteViewHolder holder = null;
        // A recycled cell already carries its holder in its tag, so the views are looked up only
        // once per inflated cell.
        if (convertView == null) {
            convertView = LayoutInflater.from(CompatBrowser.getApplication()).inflate(R.layout.home_drag_item_grid, null);
            holder = new DragNavSiteViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DragNavSiteViewHolder) convertView.getTag();
        }

        NavSite item = getItem(position);
        if (item != null) {
            // Shows the title with punctuation stripped, parsed as HTML; if stripping leaves
            // nothing, the raw title is parsed instead.
            String content = StringSanitizer.stripPunctuation(item.title);
            if (TextUtils.isEmpty(content)) {
                holder.titleText.setText(Html.fromHtml(item.title));
            } else {
                holder.titleText.setText(Html.fromHtml(content));
            }

            // The text color and the remove icon are reset on every bind so recycled cells do not
            // keep the other mode's look.
            if (nightMode) {
                holder.titleText.setTextColor(CompatBrowser.getApplication().getResources().getColor(R.color.wbs_recommend_text_color_night));
                holder.removeImg.setImageResource(R.drawable.navsite_edit_delete_night);
            } else {
                holder.titleText.setTextColor(CompatBrowser.getApplication().getResources().getColor(R.color.wbs_recommend_text_color));
                holder.removeImg.setImageResource(R.drawable.navsite_edit_delete);
            }

            // Only entries flagged as deletable show the remove button.
            if (item.isDelAbled == 0) {
                holder.removeImg.setVisibility(View.GONE);
            } else {
                holder.removeImg.setVisibility(View.VISIBLE);
            }

            loadIcon(holder.image, item.iconUrl, item.title);
        }

        // The click listener is rebound on each bind so a recycled cell removes the entry it now
        // shows.
        bindRemoveButton(holder.removeImg, item);

        return convertView;
    }

    private void bindRemoveButton(ImageView removeImg, final NavSite site) {
        if (removeImg == null || site == null) {
            return;
        }
        removeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletedByUser = true;
                // The listener is called while the site is still in navSites; the removal then
                // matches by identity and leaves positionMap as it is.
                if (removeListener != null) {
                    removeListener.onRemove(site);
                }
                navSites.remove(site);
                notifyDataSetChanged();
                EventReporter.trackEvent("recommendpic_deleate");
            }
        });
    }

    public void syncQuickLinks() {
        // An empty list is not written, so nothing is stored or broadcast.
        if (navSites == null || navSites.size() == 0) {
            return;
        }
        // Converts the current order to beans and stores it, then sends a local broadcast with the
        // add-quick-link action and the extra action=update.
        List<CommendSiteBean> beans = NavSiteUtils.toCommendBeans(navSites);
        CommendSiteDao.getInstance().updateSiteList(beans);
        Intent intent = new Intent();
        intent.putExtra("action", "update");
        intent.setAction("com.aldenex.ACTION_ADD_A_QUICK_LINK");
        LocalBroadcastManager.getInstance(CompatBrowser.getApplication()).sendBroadcast(intent);
    }

    public boolean isDeletedByUser() {
        return deletedByUser;
    }

    @Override
    public int getColumnCount() {
        return columnCount;
    }

    public void setRemoveListener(OnRemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    /**
     * Called from the remove button before the entry is taken out of the list.
     */
    public interface OnRemoveListener {
        void onRemove(NavSite navSite);
    }
}
