package com.aldenex.webview_checkmode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.webkit.WebView;

import com.app.core.NightModeWebHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The browser's WebView: remembers where the page was last touched (for the context menu and the
 * new-tab animation), reports scrolls and taps, hands the page-slide gesture (swipe back and
 * forward) to its listener while the page-slide switch is on, and applies night mode to the page.
 */
public class BrowserWebView extends WebView {

    /**
     * Scroll offsets of the page, as WebView.onScrollChanged gives them.
     */
    public interface ScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    /**
     * A tap on the page, at view coordinates.
     */
    public interface WebClickListener {
        void onWebClick(WebView webView, float x, float y);
    }

    /**
     * Sees each touch first; returning true consumes it.
     */
    public interface TouchInterface {
        boolean onTouch(MotionEvent ev);
    }

    /**
     * The page-slide gesture: down (isTabSwitch starts a slide), move, up and cancel.
     */
    public interface PageSlideTouchListener {
        void onTouchDown(boolean isTabSwitch, MotionEvent motionEvent);

        void onTouchMove(MotionEvent motionEvent);

        void onTouchUp(MotionEvent motionEvent);

        void onTouchCancel();
    }

    /**
     * Hands one touch event of the page to the swipe-back listener.
     */
    static void dispatchPageSlide(PageSlideTouchListener listener, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                listener.onTouchDown(true, event);
                break;
            case MotionEvent.ACTION_MOVE:
                listener.onTouchMove(event);
                break;
            case MotionEvent.ACTION_UP:
                listener.onTouchUp(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                listener.onTouchCancel();
                break;
            default:
                break;
        }
    }

    private final List<ScrollListener> scrollListeners = new ArrayList<>();
    private WebClickListener webClickListener;
    private TouchInterface touchInterface;
    private PageSlideTouchListener pageSlideTouchListener;
    private boolean scrollMode;
    private boolean draggable;
    private float currentScale = 1.0f;
    private float clickX;
    private float clickY;
    private final int touchSlop;

    public BrowserWebView(Context context) {
        this(context, null);
    }

    public BrowserWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public BrowserWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public float getClickX() {
        return clickX;
    }

    public float getClickY() {
        return clickY;
    }

    public void setCurrentScale(float scale) {
        currentScale = scale;
    }

    /**
     * The page-slide switch ("scroll_switch"): only while it is on does the slide listener get the
     * touches.
     */
    public void setScrollMode(boolean scrollMode) {
        this.scrollMode = scrollMode;
    }

    /**
     * Set from the page's touch script: while the touched element can be dragged, the page-slide
     * gesture stays out of the way.
     */
    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public void setNightMode(boolean nightMode) {
        NightModeWebHelper.setNightMode(nightMode, this);
    }

    public void setScrollListener(ScrollListener listener) {
        if (listener != null && !scrollListeners.contains(listener)) {
            scrollListeners.add(listener);
        }
    }

    public void removeScrollListener(ScrollListener listener) {
        scrollListeners.remove(listener);
    }

    public void setOnWebClickListener(WebClickListener listener) {
        webClickListener = listener;
    }

    public void setCustomTouchInterface(TouchInterface touchInterface) {
        this.touchInterface = touchInterface;
    }

    public void setPageSlideTouchListener(PageSlideTouchListener listener) {
        pageSlideTouchListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (ScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchInterface != null && touchInterface.onTouch(event)) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                clickX = event.getX();
                clickY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (webClickListener != null && Math.abs(event.getX() - clickX) < touchSlop
                        && Math.abs(event.getY() - clickY) < touchSlop) {
                    webClickListener.onWebClick(this, event.getX(), event.getY());
                }
                break;
            default:
                break;
        }
        if (scrollMode && !draggable && pageSlideTouchListener != null) {
            dispatchPageSlide(pageSlideTouchListener, event);
        }
        return super.onTouchEvent(event);
    }
}
