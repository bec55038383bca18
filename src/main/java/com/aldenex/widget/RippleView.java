/*
 * Draws a filled, partly transparent circle over this LinearLayout's content and animates it frame
 * by frame. startRipple arms the animation at a given point or at the view center. draw then grows
 * the circle during a hold phase and keeps restarting that growth until dispatchTouchEvent sees a
 * lift or cancel. After that it widens and fades the circle until resetRipple clears the state.
 * Each animated frame posts invalidateRunnable after frameDelay, and that runnable triggers the
 * next draw call.
 */
package com.aldenex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.app.core.ResourceUtils;
import com.drasavik.instagram.video.downloader.R;

public class RippleView extends LinearLayout {
	private int rippleInset;
	private int rippleColor;
	private int frameDelay;
	private int holdDuration;
	private int fadeDuration;
	private int startRadius;
	private int endRadius;
	private Paint ripplePaint;
	private float rippleRadius = 0;
	private boolean rippling = false;
	private int viewWidth;
	private int viewHeight;
	/**
	 * Frames drawn since the ripple began; frameCount * frameDelay is the elapsed time that both
	 * phases use.
	 */
	private int frameCount = 0;
	private Handler handler;
	private float originX = -1;
	private float originY = -1;
	private Boolean centerRipple;
	/**
	 * Paint alpha on the 0–255 scale, so 100 gives a partly transparent circle even at its
	 * strongest.
	 */
	private int alpha = 100;
	private boolean touchUp;
	float currentRadius = 0;

	/**
	 * Listener for the end of the ripple animation.
	 */
	public static interface OnRippleCompleteListener {

	}

	public RippleView(Context context) {
		super(context);
		initAttributes(context, null);
	}

	/**
	 * Ignored while the view is disabled or a ripple is already running. rippleRadius becomes the
	 * smaller view side minus the inset when that side is at most startRadius, otherwise
	 * startRadius minus the inset; an 80x200 view with startRadius 100 and inset 0 gives 80.
	 */
	private void beginRipple(float x, float y) {
		if (isEnabled() && !rippling) {
			rippleRadius = Math.min(viewWidth, viewHeight);
			if (rippleRadius <= startRadius) {
				rippleRadius = Math.min(rippleRadius, startRadius) - rippleInset;
			} else {
				rippleRadius = startRadius - rippleInset;
			}
			if (centerRipple) {
				originX = getMeasuredWidth() / 2;
				originY = getMeasuredHeight() / 2;
			} else {
				originX = x;
				originY = y;
			}
			rippling = true;
			invalidate();
		}
	}

	public void setOnRippleCompleteListener(OnRippleCompleteListener listener) {

	}

	public void setRippleColor(int rippleColor) {
		this.rippleColor = rippleColor;
		if (ripplePaint != null) {
			ripplePaint.setColor(rippleColor);
		}
	}

	public RippleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);

	}

	public RippleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs);

	}

	/**
	 * In the layout editor it returns before anything is read, leaving the paint and handler
	 * unset, which is why setRippleColor checks the paint for null.
	 */
	private void initAttributes(Context context, AttributeSet attrs) {
		if (isInEditMode()) {
			return;
		}

		TypedArray typedArray = context.obtainStyledAttributes(attrs, com.aldenex.R.styleable.RippleView);
		// ripple color
		rippleColor = typedArray.getColor(1,
				ResourceUtils.getColor(R.color.ripple_common_color));

		// center ripple or touch point
		centerRipple = typedArray.getBoolean(0, false);

		// how long each frame takes
		frameDelay = typedArray.getInteger(4, 10);

		// How long a circle inset we have
		rippleInset = typedArray.getDimensionPixelSize(6, 0);

		startRadius = typedArray.getDimensionPixelSize(3, 100);
		endRadius = typedArray.getDimensionPixelSize(8, 120);
		// How long it takes to hold at the center inside

		holdDuration = typedArray.getDimensionPixelSize(2, 20);

		// How long it takes to fade out
		fadeDuration = typedArray.getDimensionPixelSize(7, 70);

		typedArray.recycle();

		// Paint
		ripplePaint = new Paint();
		ripplePaint.setAntiAlias(true);
		ripplePaint.setStyle(Paint.Style.FILL);
		ripplePaint.setColor(rippleColor);

		// ViewGroups skip draw by default; clearing that flag makes draw run so the circle is
		// painted. Being clickable lets the view receive the full press sequence, including the
		// lift.
		setWillNotDraw(false);
		setDrawingCacheEnabled(true);
		setClickable(true);
		// Bound to the looper of the thread that builds the view; it schedules the frame redraws.
		handler = new Handler();
	}

	/**
	 * Returns all animation state to idle values and invalidates once more, so the next draw
	 * paints no circle.
	 */
	private void resetRipple(Canvas canvas) {
		rippling = false;
		touchUp = false;
		frameCount = 0;
		currentRadius = 0;
		alpha = 100;
		if (Build.VERSION.SDK_INT < 23) {
			if (null != canvas)
				canvas.restore();
		}
		invalidate();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// A lift or cancel moves draw from the hold phase into the fade phase. Any other action
		// clears the flag.
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			touchUp = true;
			invalidate();
		} else {
			touchUp = false;
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
	}

	/**
	 * Runs this view's own touch handling for events headed to children, while leaving the
	 * intercept decision to the superclass.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		onTouchEvent(event);
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (rippling) {
			canvas.save();
			// Hold phase: the radius grows linearly up to startRadius. With frameDelay 10 and
			// holdDuration 20, frames 0, 1 and 2 give 0, half and full startRadius.
			if (frameCount * frameDelay <= holdDuration) { // hold
				currentRadius = startRadius * (((frameCount * frameDelay) / (float) holdDuration));
				handler.postDelayed(invalidateRunnable, frameDelay);
				frameCount++;
			} else {
				if (touchUp) { // fade
					// Fade phase ends once the time elapsed past the hold reaches fadeDuration.
					if ((frameCount * frameDelay - holdDuration) >= fadeDuration) {
						resetRipple(canvas);
					} else {
						// With frameDelay 10, holdDuration 20, fadeDuration 70 and frameCount 5,
						// elapsed is 30, so alpha is int(100 × 40/70) = 57; with radii 100 and 120
						// the radius is 100 + 20 × 30/70 ≈ 108.6.
						alpha = (int) (100 * (1 - (frameCount * frameDelay - holdDuration) / (float) fadeDuration));
						alpha = alpha <= 100 ? alpha : 100;
						float newRadius = startRadius
								+ (endRadius - startRadius)
										* ((frameCount * frameDelay - holdDuration) / (float) fadeDuration);
						currentRadius = newRadius;
						handler.postDelayed(invalidateRunnable, frameDelay);
						frameCount++;
					}
				} else {
					// Still pressed after the hold: the counters go back to zero, so the next
					// frames repeat the growth from radius zero.
					frameCount = 0;
					currentRadius = 0;
					alpha = 100;
					handler.postDelayed(invalidateRunnable, frameDelay);
				}
			}
			if (frameCount == 0) { // start
				canvas.save();
			}
			ripplePaint.setAlpha(alpha);
			if (currentRadius <= startRadius) {
				canvas.drawCircle(originX, originY, currentRadius, ripplePaint);
			} else {
				canvas.drawCircle(originX, originY, currentRadius, ripplePaint);
			}
		}

	}

	public void startRipple(float x, float y) {
		beginRipple(x, y);
	}

	private final Runnable invalidateRunnable = new Runnable() {
		@Override
		public void run() {
			invalidate();
		}
	};
}
