/*
 * When the root view is a CoordinatorLayout, calls setExpanded(false) on the refresh footer and
 * reports scroll flags from each direct AppBarLayout child to a listener, printing any failure
 * instead of throwing it.
 */
package com.app.core;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class CoordinatorHelper {

    public static void addAppBarListeners(View rootView,
                                          RefreshLayoutController refreshView,
                                          FlagsChangeListener flagsChangeListener) {

        try {
            if (rootView instanceof CoordinatorLayout) {
                refreshView.getFooter().setExpanded(false);
                ViewGroup vg = ((ViewGroup) rootView);
                // Children are visited from last to first, and every AppBarLayout gets its own
                // listener.
                for (int i = vg.getChildCount() - 1; i >= 0; i--) {
                    View child = vg.getChildAt(i);
                    if (child instanceof AppBarLayout) {
                        ((AppBarLayout) child).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                            @Override
                            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                                // The first flag is true when the bar is fully expanded (offset
                                // 0), the second when fully collapsed: with total scroll range
                                // 200, offset -200 gives 0 <= 0.
                                flagsChangeListener.onFlagsChanged(verticalOffset >= 0, (verticalOffset + appBarLayout.getTotalScrollRange() <= 0));
                            }
                        });
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
