/*
 * A LockableViewPager that keeps its own lock and scroll flags and overrides the setters, so the
 * parent's flags stay at their defaults. While locked2 is set, touches are not handled and
 * setCurrentItem(int) is ignored. With canScroll2 set, no child view of any type may claim a
 * horizontal drag, so the pager always takes the swipe.
 */
package com.aldenex.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class HomeViewPager extends LockableViewPager {

    private boolean locked2 = false;
    private boolean canScroll2 = true;

    public HomeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public HomeViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        prefs.getBoolean("scroll_switch", false);
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // Unlike the parent, this blocks every child view, not only nested ViewPagers; the pager
        // itself still gets the default check.
        if (v != this && this.canScroll2) {
            return false;
        } else {
            return super.canScroll(v, checkV, dx, x, y);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // An IllegalArgumentException from ViewPager's touch handling is swallowed, and the
            // event is treated as unhandled.
            return !this.locked2 && super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ignored) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return !this.locked2 && super.onTouchEvent(ev);
        } catch (IllegalArgumentException ignored) {
            return false;
        }
    }

    @Override
    public void setCanScroll(boolean scrollResult) {
        this.canScroll2 = scrollResult;
    }

    @Override
    public void setCurrentItem(int x) {
        // Only this one-argument form checks locked2; setCurrentItem(int, boolean) runs
        // LockableViewPager's version, which checks that class's own flag.
        if (!this.locked2) {
            super.setCurrentItem(x);
        }
    }


    @Override
    public void setLocked(boolean toLock) {
        // Overrides the parent setter, so LockableViewPager's locked flag stays false and the
        // touch overrides here rely on locked2.
        this.locked2 = toLock;
    }
}
