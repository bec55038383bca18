/*
 * Builds one TextView tab per adapter page inside a horizontal LinearLayout that fills the scroll
 * view. The strip listens to the pager through its own pageListener: scroll callbacks update
 * currentPosition and currentPositionOffset, which onDraw uses to place the indicator line, and
 * selection callbacks update selectedPosition, which updateTabStyles uses to colour the titles.
 * All three callbacks are then passed to the delegate listener. Night mode switches only the
 * background and the unselected title colour; the selected title and the line stay in A01.
 */
package com.aldenex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.drasavik.instagram.video.downloader.R;

/**
 * Tab row for a ViewPager: one equally wide tab per page titled by the adapter's page title, the
 * selected one in the accent colour with an indicator line under it that follows the scrolling.
 * A tap selects its page. Colours follow the night mode given to setNightModel.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    private int currentPosition;
    private float currentPositionOffset;
    private int selectedPosition;
    private int textSize;
    private boolean nightMode;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Filling the viewport stretches the container to the strip's width, so the weighted tabs
        // share that width.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; clearing this flag lets the indicator line be
        // drawn.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Converted to pixels once, because setTextSize and updateTabStyles work in pixels.
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        indicatorPaint.setColor(ContextCompat.getColor(context, R.color.A01));
        updateColors();
    }

    /**
     * Builds the tabs from the pager's adapter, which must be set already.
     */
    public void setViewPager(ViewPager pager) {
        if (this.pager != null) {
            // The previous pager is unhooked so its page changes no longer move this strip.
            this.pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        pager.addOnPageChangeListener(pageListener);
        // Both positions start at the pager's current page, so line and highlighted title agree
        // before any scroll.
        currentPosition = selectedPosition = pager.getCurrentItem();
        // Old tabs are cleared first, so binding again rebuilds the row rather than appending to
        // it.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            // A final copy of the index gives each tab's click handler its own page.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap only moves the pager; the title colours change when the pager reports
                    // the new page back through pageListener.
                    PagerSlidingTabStrip.this.pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives each tab an equal share, e.g. three tabs in a 900 px
            // strip get 300 px each.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        updateTabStyles();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    /**
     * Text size of the tab titles in pixels.
     */
    public void setTextSize(int px) {
        textSize = px;
        updateTabStyles();
    }

    public void setSelectedTab(int position, boolean smoothScroll) {
        // selectedPosition is set before moving the pager, so the titles are recoloured even when
        // no pager is bound.
        selectedPosition = position;
        if (pager != null) {
            pager.setCurrentItem(position, smoothScroll);
        }
        updateTabStyles();
    }

    public void setNightModel(boolean night) {
        nightMode = night;
        updateColors();
        updateTabStyles();
    }

    private void updateColors() {
        setBackgroundColor(ContextCompat.getColor(getContext(), nightMode ? R.color.B011 : R.color.B010));
    }

    private void updateTabStyles() {
        // Only the unselected colour depends on night mode; the selected colour is always A01.
        int normal = ContextCompat.getColor(getContext(), nightMode ? R.color.C021 : R.color.C020);
        int selected = ContextCompat.getColor(getContext(), R.color.A01);
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setTextColor(i == selectedPosition ? selected : normal);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tabsContainer.getChildCount() == 0) {
            return;
        }
        // currentPosition comes from the last onPageScrolled, or from setViewPager before any
        // scroll.
        View current = tabsContainer.getChildAt(currentPosition);
        float left = current.getLeft();
        float right = current.getRight();
        // Between two pages the line slides toward the next tab by the scrolled fraction.
        if (currentPositionOffset > 0f && currentPosition < tabsContainer.getChildCount() - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            // Example: tab 0 spans 0 to 300 and tab 1 spans 300 to 600; at an offset of 0.25 the
            // line runs from 75 to 375.
            left += currentPositionOffset * (next.getLeft() - left);
            right += currentPositionOffset * (next.getRight() - right);
        }
        int height = getHeight();
        // The line sits along the bottom edge, indicatorHeight (2 dp) tall.
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // onPageScrolled is called repeatedly during a swipe; storing the fraction and
            // redrawing lets the line track the pager.
            currentPosition = position;
            currentPositionOffset = positionOffset;
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // The new page's title turns A01 and the others revert, before the delegate is told.
            selectedPosition = position;
            updateTabStyles();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    };
}
