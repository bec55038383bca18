package com.app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.lantanix.overview.views.OverviewCard;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a card stack (com.lantanix.overview.views.Overview): keeps the items, makes one
 * CardViewHolder per item inside its card, and hands open and close requests to the stack, which
 * calls the hooks below back as its animations run.
 */
public abstract class BaseListAdapter<VH extends CardViewHolder<? extends View, M>, M> {

    /**
     * The stack showing this adapter: told when the items change, asked to play open and close.
     */
    public interface Host {
        void onItemsChanged();

        void openCard(int position);

        void closeCard(int position);

        void closeAllCards();
    }

    protected List<M> items;
    private Host host;

    public void setHost(Host host) {
        this.host = host;
    }

    public List<M> getItems() {
        return items;
    }

    public void setItems(List<M> items) {
        this.items = items;
        notifyItemsChanged();
    }

    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /** Null for a position outside the items. */
    public M getItem(int position) {
        if (items == null || position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    public void addItem(M item) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.add(item);
        notifyItemsChanged();
    }

    public boolean remove(M item) {
        boolean removed = items != null && items.remove(item);
        if (removed) {
            notifyItemsChanged();
        }
        return removed;
    }

    public boolean removeItemAt(int position) {
        if (items == null || position < 0 || position >= items.size()) {
            return false;
        }
        items.remove(position);
        notifyItemsChanged();
        return true;
    }

    /** Zooms the card at position open; onTabSelected follows when it is done. */
    public void openItem(int position) {
        if (host != null) {
            host.openCard(position);
        }
    }

    /** Slides the card at position away and removes its item. */
    public void closeItem(int position) {
        if (host != null) {
            host.closeCard(position);
        }
    }

    /** Slides every card away and removes all items; setSwitching(true) follows. */
    public void closeAllItems() {
        if (host != null) {
            host.closeAllCards();
        }
    }

    /** Makes the holder for a new card and puts its view into the card. */
    public VH createHolder(Context context, OverviewCard card) {
        VH holder = onCreateViewHolder(context, card);
        holder.setCard(card);
        return holder;
    }

    /** Binds the holder to the item at position. */
    public void bindHolder(VH holder, int position) {
        holder.setPosition(position);
        holder.model = getItem(position);
        onBindViewHolder(holder);
    }

    private void notifyItemsChanged() {
        if (host != null) {
            host.onItemsChanged();
        }
    }

    public abstract VH onCreateViewHolder(Context context, ViewGroup parent);

    public abstract void onBindViewHolder(VH holder);

    /** Dims a card by its depth in the stack, from 0 (not dimmed) to 1. */
    public abstract void setItemAlpha(VH holder, float alpha);

    /** Redraws a card's state after the positions or the selection changed. */
    public abstract void refreshTab(VH holder);

    /** Readies a card for its opening animation. */
    public abstract void hideTab(VH holder);

    /** The stack has shown its cards and takes touches. */
    public abstract void notifyListReady();

    public abstract int getSelectedPosition();

    public abstract Bitmap getBitmap(int position);

    /** Called with true once all cards have been closed. */
    public abstract void setSwitching(boolean switching);

    /** The card at position has opened. */
    public abstract void onTabSelected(int position);
}
