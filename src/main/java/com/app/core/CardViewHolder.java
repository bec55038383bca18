/*
 * Pairs a view and a model with the OverviewCard that currently shows the view. It also tracks the
 * holder's position and the position before the last change, both -1 until set.
 */
package com.app.core;

import android.view.View;

import com.lantanix.overview.views.OverviewCard;

public class CardViewHolder<V extends View, Model> {
    public final V view;
    public Model model;
    private OverviewCard card;
    private int position = -1;
    private int previousPosition = -1;

    public CardViewHolder(V view) {
        this.view = view;
    }

    public OverviewCard getCard() {
        return card;
    }

    public int getPosition() {
        return position;
    }

    /**
     * The old card is emptied before the new one receives the view, so the view is not left in the
     * old card, and a null card just detaches it.
     */
    protected void setCard(OverviewCard card) {
        if (this.card != null) {
            this.card.setContent(null);
        }

        this.card = card;
        if (card != null && view != null) {
            card.setContent(view);
        }
    }

    public void setPosition(int position) {
        previousPosition = this.position;
        this.position = position;
    }
}
