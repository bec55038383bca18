/*
 * A RelativeLayout that hides the soft keyboard whenever a touch starts anywhere inside it, then
 * passes the touch on as usual.
 */
package com.aldenex.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.app.core.KeyboardUtils2;

public class HideKeyboardRelativeLayout extends RelativeLayout {

    public HideKeyboardRelativeLayout(Context context) {
        super(context);
    }

    public HideKeyboardRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HideKeyboardRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Assumes the view's context is an Activity; any other context throws
            // ClassCastException here.
            KeyboardUtils2.hideSoftInput((Activity) getContext());
        }
        // Dispatch continues, so children still receive the tap.
        return super.dispatchTouchEvent(ev);
    }
}
