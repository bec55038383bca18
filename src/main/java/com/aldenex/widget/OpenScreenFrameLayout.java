/*
 * A FrameLayout that records where the most recent press went down and where it was released, in
 * its own coordinates truncated to int, and exposes them through getters. It does this without
 * consuming or changing any event.
 */
package com.aldenex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class OpenScreenFrameLayout extends FrameLayout {
	private int downX;
	private int downY;
	private int upX;
	private int upY;

	public OpenScreenFrameLayout(Context context) {
		super(context);
	}

	public OpenScreenFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OpenScreenFrameLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Reading the points here, before dispatch, catches them even when a child consumes the
	 * gesture; each value keeps its last reading until the next down or up.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) ev.getX();
			downY = (int) ev.getY();
			break;

		case MotionEvent.ACTION_UP:
			upX = (int) ev.getX();
			upY = (int) ev.getY();
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	public int getDownX() {
		return downX;
	}

	public int getDownY() {
		return downY;
	}

	public int getUpX() {
		return upX;
	}

	public int getUpY() {
		return upY;
	}
}
