package com.aldenex.webview_checkmode;

import android.content.Context;
import android.view.MotionEvent;

import com.github.lzyzsd.jsbridge.BridgeWebView;

/**
 * The jsbridge WebView with the page-slide gesture: touches go to the slide listener, except while
 * the page's touch script reports the touched element as draggable.
 */
public class BrowserBridgeWebView extends BridgeWebView {
    private BrowserWebView.PageSlideTouchListener pageSlideTouchListener;
    private boolean draggable;

    public BrowserBridgeWebView(Context context) {
        super(context);
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public void setPageSlideTouchListener(BrowserWebView.PageSlideTouchListener listener) {
        pageSlideTouchListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!draggable && pageSlideTouchListener != null) {
            BrowserWebView.dispatchPageSlide(pageSlideTouchListener, event);
        }
        return super.onTouchEvent(event);
    }
}
