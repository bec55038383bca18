/*
 * A ViewPager that can be locked so that swipes and programmatic page changes are ignored. It also
 * keeps horizontal drags for itself when the child under the finger is another ViewPager.
 */
package com.aldenex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class LockableViewPager extends ViewPager {

    private boolean locked = false;
    private boolean canScroll = true;

    public LockableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockableViewPager(Context context) {
        super(context);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // While canScroll is set, a nested ViewPager reports that it cannot scroll, so this pager
        // takes the drag; other children get the default check.
        if (v != this && canScroll && v instanceof ViewPager) {
            return false;
        } else {
            return super.canScroll(v, checkV, dx, x, y);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // An IllegalArgumentException from ViewPager's touch handling is swallowed, and the
            // event is reported as unhandled.
            return !this.locked && super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ignored) {
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return !this.locked && super.onTouchEvent(ev);
        } catch (IllegalArgumentException ignored) {
        }
        return false;
    }

    public void setCanScroll(boolean scrollResult) {
        this.canScroll = scrollResult;
    }

    @Override
    public void setCurrentItem(int x) {
        // Both setCurrentItem forms do nothing while locked.
        if (!this.locked) {
            super.setCurrentItem(x);
        }
    }

    @Override
    public void setCurrentItem(int x, boolean smoothScroll) {
        if (!this.locked) {
            super.setCurrentItem(x, smoothScroll);
        }
    }


    /**
     * Subclasses may override this with their own flag, leaving locked unchanged.
     */
    public void setLocked(boolean toLock) {
        this.locked = toLock;
    }

}
