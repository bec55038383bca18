package com.aldenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * The home page's sliding panel: the library layout plus a main view height (the collapsed panel
 * starts that far below the top) and a listener that hears the panel slide and the collapsed
 * panel being pulled down and released.
 */
public class SlidingUpPanelLayout extends com.sothree.slidinguppanel.SlidingUpPanelLayout {

    /**
     * Slide and pull-to-refresh callbacks.
     */
    public interface ScrollableViewListener {
        /** The panel slid to this offset, 0 collapsed and 1 expanded. */
        void onPanelOffset(float slideOffset);

        /** Whether a pull-down may start now. */
        boolean canPullDown();

        /** The collapsed panel is pulled down this many pixels from where the touch began. */
        void onPullDown(float scrollOffset);

        /** The pull was released. */
        void onPullReleased();
    }

    private final int touchSlop;
    private int mainViewHeight = -1;
    private ScrollableViewListener scrollableViewListener;
    private float downY;
    private boolean pulling;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        addPanelSlideListener(new PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                if (scrollableViewListener != null) {
                    scrollableViewListener.onPanelOffset(slideOffset);
                }
            }

            @Override
            public void onPanelStateChanged(View panel, PanelState previousState, PanelState newState) {
            }
        });
    }

    /**
     * The main view keeps this height above the collapsed panel; the panel height is the rest.
     */
    public void setMainViewHeight(int height) {
        mainViewHeight = height;
        requestLayout();
    }

    public void setScrollableViewListener(ScrollableViewListener listener) {
        scrollableViewListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mainViewHeight >= 0) {
            setPanelHeight(MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom() - mainViewHeight);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * A downward drag past the touch slop on the collapsed panel becomes a pull while the
     * listener allows one: the children get a cancel, the listener the distance, then the release.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (scrollableViewListener == null || (!pulling && getPanelState() != PanelState.COLLAPSED)) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!pulling && dy > touchSlop && scrollableViewListener.canPullDown()) {
                    pulling = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (pulling) {
                    scrollableViewListener.onPullDown(dy);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    scrollableViewListener.onPullReleased();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
