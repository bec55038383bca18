/*
 * A ListView that hands the touch stream to its children when a drag is more sideways than
 * vertical. Items can then take horizontal swipes while the list still scrolls up and down.
 */
package com.aldenex.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class CustomListView extends  ListView{

    private float lastTouchX;
    private float lastTouchY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchX = ev.getX();
            lastTouchY = ev.getY();
        }else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Travel is measured from the press point, and the vertical part is halved. Moving 30
            // px across and 40 px down gives 20 < 30, so the list does not intercept; 10 across
            // and 40 down goes to the default check.
            float currentY = ev.getY();
            float factor = Math.abs(currentY - lastTouchY);
            float deltaY = factor / 2.0f;
            float deltaX = Math.abs(ev.getX() - lastTouchX);
            if (deltaY < deltaX) {
                return false;//可以处理里面的左右滑动，同时外部的上下滑动还是照样能处理。
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    public CustomListView(Context context,AttributeSet attrs){
        super(context,attrs);
    }

    public CustomListView(Context context){
        super(context);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyle){
        super(context,attrs,defStyle);
    }

}
