/*
 * Draws a row of dots for a ViewPager's pages and fills the current one. It adds itself as the
 * pager's page-change listener, keeps its own currentPage from onPageSelected or setCurrentItem,
 * and passes all three page-change callbacks on to one optional outside listener. The page count
 * is read from the adapter on each draw.
 */
package com.aldenex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPagerIndicator's CirclePageIndicator as the home page uses it: one circle per page of the
 * bound ViewPager, centred in a row, the current page's circle filled. Page changes are passed on
 * to the listener given to setOnPageChangeListener.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private static final int FILL_COLOR = 0xFF5A8CFF;
    private static final int PAGE_COLOR = 0xFFD8D8D8;

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        pagePaint.setStyle(Paint.Style.FILL);
        pagePaint.setColor(PAGE_COLOR);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(FILL_COLOR);
        // Radius is 3 dp in pixels, e.g. 9 px at density 3; the dot centres are then three radii,
        // 27 px, apart.
        radius = 3 * context.getResources().getDisplayMetrics().density;
    }

    /** Colour of the circles of the pages that are not current. */
    public void setPageColor(int pageColor) {
        pagePaint.setColor(pageColor);
        invalidate();
    }

    /** Follows pager from now on; the pager must already have its adapter. */
    public void setViewPager(ViewPager pager) {
        // Binding the same pager again returns early, so this view is never added to it as a
        // listener twice.
        if (viewPager == pager) return;
        if (viewPager != null) {
            // The previous pager stops reporting to this view before the new one is taken on.
            viewPager.removeOnPageChangeListener(this);
        }
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager = pager;
        viewPager.addOnPageChangeListener(this);
        // Starts from the page already shown, since adding a listener does not report it.
        currentPage = pager.getCurrentItem();
        invalidate();
    }

    /** Moves the bound pager, and so the filled circle, to the given page. */
    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        viewPager.setCurrentItem(item);
        // currentPage is set here directly rather than left to onPageSelected.
        currentPage = item;
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null) return;
        PagerAdapter adapter = viewPager.getAdapter();
        // A pager without an adapter, or with no pages, draws no dots.
        int count = adapter == null ? 0 : adapter.getCount();
        if (count == 0) return;
        float spacing = radius * 3;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // The row is centred by its dot centres: with 4 pages, 27 px spacing and 300 px inner
        // width, first-to-last spans 81 px, so left is paddingLeft plus 109.5 and the centres fall
        // at 109.5, 136.5, 163.5 and 190.5.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()
                - spacing * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            // Only the dot at currentPage gets fillPaint; a currentPage outside 0 to count-1
            // leaves every dot unfilled.
            canvas.drawCircle(left + i * spacing, cy, radius, i == currentPage ? fillPaint : pagePaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Scroll offsets are only passed on; the filled dot jumps at selection instead of sliding.
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The new page is stored and the view redrawn before the outside listener hears of it.
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
