/*
 * Binds SiteTile models to tab item views and forwards tab events to a single TabListener. bindTab
 * decides for each holder whether it shows the home icon, a globe icon or the tile's thumbnail,
 * and it also picks the title text. updateIcon and updateTextColor compare the holder's position
 * with selectedPosition, so setSelectedPosition has to be called before binding or refreshTab for
 * the colours to follow the selection. Removal paths recycle a tile's favicon bitmap before the
 * tile leaves the list.
 */
package com.app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drasavik.instagram.video.downloader.R;

public class TabListAdapter extends BaseListAdapter<TabViewHolder, SiteTile> {

    public interface TabListener {
        void onTabRemoved();

        void onTabClicked(int position);

        void onTabSelectedAt(int position);

        void onListReady();

        void onSwitchingChanged(boolean switching);

        void onCloseClicked(View v, int position);

        void onBitmapReady(int position, ImageView screen);
    }

    /**
     * Position treated as current: its title gets color A01 and its icon the current variant.
     */
    private int selectedPosition;
    /**
     * Applied to every title bar's selected state; set by setNightMode.
     */
    private boolean selected;

    private TabListener listener;

    /**
     * Sets holder flags from the model: no thumbnail with a valid address gives selected, no
     * thumbnail with a null or invalid address gives closable, and a thumbnail clears both. Either
     * flag shows an icon from updateIcon; otherwise the thumbnail is drawn.
     */
    private void bindTab(TabViewHolder tabViewHolder) {
        if (tabViewHolder == null) {
            return;
        }
        if (tabViewHolder.model != null) {
            if (tabViewHolder.model.thumbnail == null) {
                if (tabViewHolder.model.address != null && UrlChecker.isValidUrl(
                        tabViewHolder.model.address)) {
                    tabViewHolder.selected = true;
                    tabViewHolder.closable = false;
                } else {
                    tabViewHolder.selected = false;
                    tabViewHolder.closable = true;
                }
            } else {
                tabViewHolder.selected = false;
                tabViewHolder.closable = false;
            }
            if (tabViewHolder.selected || tabViewHolder.closable) {
                updateIcon(tabViewHolder);
            } else {
                tabViewHolder.icon.setImageBitmap(tabViewHolder.model.thumbnail);
            }

            // Title order: homepage string for selected holders, then the label, then the address,
            // then the homepage string again when both are empty.
            if (tabViewHolder.selected) {
                tabViewHolder.titleView.setText(
                        ResourceUtils.getString3(R.string.multitab_switching_homepage_url));
            } else if (!TextUtils.isEmpty(tabViewHolder.model.label)) {
                tabViewHolder.titleView.setText(tabViewHolder.model.label);
            } else if (!TextUtils.isEmpty(tabViewHolder.model.address)) {
                tabViewHolder.titleView.setText(tabViewHolder.model.address);
            } else {
                tabViewHolder.titleView.setText(
                        ResourceUtils.getString3(R.string.multitab_switching_homepage_url));
            }
            updateTextColor(tabViewHolder);

            // Without a favicon, the screenshot view keeps whatever image it already had.
            if (tabViewHolder.model.favicon != null) {
                tabViewHolder.screenshot.setCircleParams(
                        ResourceUtils.getDimensionPixelSize2(R.dimen.dimen_5dp));
                tabViewHolder.screenshot.setImageBitmap(tabViewHolder.model.favicon);
            }
        }
        // Runs even when the model is null, so the title bar always follows the adapter's selected
        // flag.
        tabViewHolder.titleBar.setSelected(selected);

        setClickListeners(tabViewHolder);
    }

    private void setClickListeners(TabViewHolder tabViewHolder) {
        if (tabViewHolder == null) {
            return;
        }
        // Listener and position are read at click time, so a listener set later and the holder's
        // current position are what get reported.
        tabViewHolder.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCloseClicked(tabViewHolder.view,
                            tabViewHolder.getPosition());
                }
            }
        });
        tabViewHolder.view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTabClicked(tabViewHolder.getPosition());
                }
            }

        });
    }

    private void updateTextColor(TabViewHolder tabViewHolder) {
        if (tabViewHolder == null) {
            return;
        }
        if (tabViewHolder.getPosition() == selectedPosition) {
            tabViewHolder.titleView.setTextColor(ResourceUtils.getColor(R.color.A01));
        } else {
            tabViewHolder.titleView.setTextColor(
                    ResourceUtils.getColorStateList(R.color.text_color_c020_selector));
        }

    }

    /**
     * Holders with neither flag are left alone, because bindTab gives them the thumbnail instead.
     */
    private void updateIcon(TabViewHolder tabViewHolder) {
        if (tabViewHolder == null) {
            return;
        }
        if (tabViewHolder.selected) {
            if (tabViewHolder.getPosition() == selectedPosition) {
                tabViewHolder.icon.setImageResource(R.drawable.multilabel_home_current);
            } else {
                tabViewHolder.icon.setImageResource(R.drawable.multilabel_home_selector);
            }
        } else if (tabViewHolder.closable) {
            if (tabViewHolder.getPosition() == selectedPosition) {
                tabViewHolder.icon.setImageResource(R.drawable.public_globe_blue);
            } else {
                tabViewHolder.icon.setImageResource(R.drawable.public_globe_selector);
            }
        }
    }

    /**
     * Frees the favicon's pixels and clears the field before removing the tile; a null tile or a
     * null or already-recycled favicon goes straight to the base remove.
     */
    public boolean removeItem(SiteTile t) {
        if (t != null && t.favicon != null && !t.favicon.isRecycled()) {
            t.favicon.recycle();
            t.favicon = null;
        }
        return super.remove(t);
    }

    @Override
    public void onBindViewHolder(TabViewHolder tabViewHolder) {
        if (tabViewHolder != null) {
            bindTab(tabViewHolder);
            if (listener != null) {
                // Called after bindTab, so the listener gets a screenshot view already set up for
                // this position.
                listener.onBitmapReady(tabViewHolder.getPosition(), tabViewHolder.screenshot);
            }
        }
    }

    @Override
    public TabViewHolder onCreateViewHolder(Context it, ViewGroup parent) {
        TabViewHolder holder = null;
        // Inflated with no parent, so the inflater applies no layout parameters from the item's
        // root element.
        View view = View.inflate(it, R.layout.tab_item, null);
        holder = new TabViewHolder(view);
        return holder;
    }

    /**
     * Compares id with each tile's visitTime and removes only the first match; no match or a null
     * list does nothing.
     */
    public void removeItemById(long id) {
        if (items == null) {
            return;
        }
        SiteTile item = null;
        for (final SiteTile current : items) {
            if (current != null && current.visitTime == id) {
                item = current;
                break;
            }
        }
        if (item != null) {
            removeItem(item);
        }
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public void setNightMode(boolean selected) {
        this.selected = selected;
    }

    public void setListener(TabListener listener) {
        this.listener = listener;
    }

    @Override
    public void setItemAlpha(TabViewHolder t, float alpha) {
        if ((t != null) && (t.cover != null)) {
            // Out-of-range alpha is ignored rather than clamped, e.g. 1.5 leaves the cover
            // unchanged.
            if ((alpha >= 0.0F) && (alpha <= 1.0F)) {
                t.cover.setAlpha(alpha);
            }
        }
    }

    @Override
    public void refreshTab(TabViewHolder tabViewHolder) {
        if (tabViewHolder != null) {
            updateIcon(tabViewHolder);
            updateTextColor(tabViewHolder);
            tabViewHolder.titleBar.setSelected(selected);
        }

    }

    @Override
    public void hideTab(TabViewHolder holder) {
        if (holder != null) {
            holder.topShadow.setVisibility(View.GONE);
            // Only holders flagged selected lose their title bar; the listener is told of the
            // removal even when the holder is null.
            if (holder.selected) {
                holder.titleBar.setVisibility(View.GONE);
            }
        }
        if (listener != null) {
            listener.onTabRemoved();
        }
    }

    @Override
    public void notifyListReady() {
        if (listener != null) {
            listener.onListReady();
        }
    }

    @Override
    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public Bitmap getBitmap(int position) {
        // Returns null for an out-of-range position instead of throwing; a tile whose favicon is
        // unset also gives null.
        if (items != null && position >= 0 && position < items.size()) {
            return items.get(position).favicon;
        }
        return null;
    }

    @Override
    public void setSwitching(boolean switching) {
        if (listener != null) {
            listener.onSwitchingChanged(switching);
        }
    }


    @Override
    public boolean removeItemAt(int position) {
        // Recycles the favicon only for an in-range position; the base removeItemAt is still
        // called for every position and decides the result.
        if (items != null && items.size() > position && position >= 0) {
            SiteTile t = items.get(position);
            if (t != null && t.favicon != null && !t.favicon.isRecycled()) {
                t.favicon.recycle();
                t.favicon = null;
            }
        }
        return super.removeItemAt(position);
    }

    @Override
    public void onTabSelected(int position) {
        if (listener != null) {
            listener.onTabSelectedAt(position);
        }
    }
}
