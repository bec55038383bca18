// Stand-in for ViewPagerIndicator's UnderlinePageIndicator: a View bound to a ViewPager that draws
// an underline one page wide under the current page, following the pager while it scrolls. With
// fades on (the default), the line fades out 300 ms after the pager stops and shows again when it
// moves.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class UnderlinePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private static final int SELECTED_COLOR = 0xFF33B5E5;
    private static final int FADE_DELAY_MS = 300;
    private static final int FADE_LENGTH_MS = 400;
    private static final int FADE_FRAME_MS = 30;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private boolean fades = true;
    private int scrollState;
    private int currentPage;
    private float positionOffset;

    private final Runnable fader = new Runnable() {
        @Override
        public void run() {
            if (!fades) return;
            int step = Math.max(1, 0xFF * FADE_FRAME_MS / FADE_LENGTH_MS);
            int alpha = Math.max(0, paint.getAlpha() - step);
            paint.setAlpha(alpha);
            invalidate();
            if (alpha > 0) {
                postDelayed(this, FADE_FRAME_MS);
            }
        }
    };

    public UnderlinePageIndicator(Context context) {
        this(context, null);
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        // The attrs are passed on but never read for fades, color, fade delay or fade length in
        // this stub, while the library reads these from its XML styleable attributes.
        super(context, attrs, defStyle);
        paint.setColor(SELECTED_COLOR);
    }

    /** Follows pager from now on; the pager must already have its adapter. */
    public void setViewPager(ViewPager pager) {
        if (viewPager == pager) return;
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager = pager;
        viewPager.addOnPageChangeListener(this);
        currentPage = pager.getCurrentItem();
        positionOffset = 0;
        invalidate();
        restartFade();
    }

    public void setFades(boolean fades) {
        if (this.fades == fades) return;
        this.fades = fades;
        removeCallbacks(fader);
        paint.setAlpha(0xFF);
        if (fades) {
            postDelayed(fader, FADE_DELAY_MS);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null) return;
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count == 0) return;
        int page = Math.min(currentPage, count - 1);
        float pageWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
        float left = getPaddingLeft() + pageWidth * (page + positionOffset);
        canvas.drawRect(left, getPaddingTop(), left + pageWidth, getHeight() - getPaddingBottom(), paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPage = position;
        this.positionOffset = positionOffset;
        restartFade();
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            currentPage = position;
            positionOffset = 0;
            restartFade();
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
    }

    /** Shows the line fully and, with fades on, fades it out again after the delay. */
    private void restartFade() {
        if (!fades) return;
        removeCallbacks(fader);
        paint.setAlpha(0xFF);
        postDelayed(fader, FADE_DELAY_MS);
    }
}
