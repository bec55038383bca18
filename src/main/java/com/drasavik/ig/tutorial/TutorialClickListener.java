/*
 * Shared, stateless click listener that posts a new HowToUseClickEvent on the default EventBus for
 * whichever view is clicked.
 */
package com.drasavik.ig.tutorial;

import android.view.View;

import com.app.core.HowToUseClickEvent;

import org.greenrobot.eventbus.EventBus;

final class TutorialClickListener implements View.OnClickListener {
    static final TutorialClickListener INSTANCE = new TutorialClickListener();

    @Override
    public final void onClick(View it) {
        EventBus.getDefault().post(new HowToUseClickEvent());
    }

}
