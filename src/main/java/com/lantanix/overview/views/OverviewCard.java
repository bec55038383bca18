package com.lantanix.overview.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * One card of the Overview stack: a frame that holds a single content view filling it.
 */
public class OverviewCard extends FrameLayout {

    public OverviewCard(Context context) {
        super(context);
    }

    /** Replaces the content; null only empties the card. */
    public void setContent(View content) {
        removeAllViews();
        if (content != null) {
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }
}
