/*
 * Draws a pressed-state ripple for a tab: a filled accent-colored circle, centered in the bounds,
 * grows to the larger half-dimension while fading out. onStateChange starts the animator when the
 * state is pressed and enabled. The animator writes radiusRatio through a custom Property into
 * setRadiusRatio, which invalidates. draw then combines radiusRatio with the center and maxRadius
 * computed by setBounds.
 */
package com.drasavik.ig.home.widget;

import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.Property;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Keep;

import com.app.core.AppContextHolder;
import com.drasavik.instagram.video.downloader.R;

/**
 * tab按下时的水波纹背景
 */
public final class TabRippleDrawable extends Drawable {
    private Paint paint;
    private float centerX;
    private float centerY;
    /**
     * Ripple progress from 0 to 1; at 0 the circle has zero radius, so nothing shows before the
     * first press.
     */
    private float radiusRatio;
    private float maxRadius;
    /**
     * Never changed inside this class, so each pressed-and-enabled state change restarts the
     * animation.
     */
    private boolean animateOnPress = true;
    /**
     * Drives radiusRatio from 0 to 1 over 250 ms through setRadiusRatio. The property forwards
     * to that setter.
     */
    private ObjectAnimator radiusAnimator = ObjectAnimator.ofFloat(this,
            new Property<TabRippleDrawable, Float>(Float.class, "radiusRatio") {
                @Override
                public Float get(TabRippleDrawable drawable) {
                    return drawable.radiusRatio;
                }

                @Override
                public void set(TabRippleDrawable drawable, Float value) {
                    drawable.setRadiusRatio(value);
                }
            }, 0, 1);

    public TabRippleDrawable() {
        radiusAnimator.setDuration(250);
        radiusAnimator.setInterpolator(new LinearInterpolator());
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setColor(androidx.core.content.ContextCompat.getColor(AppContextHolder.INSTANCE.getContext(), R.color.colorAccent));
    }

    // 由属性动画通过 "radiusRatio" Property 调用
    @Keep
    private void setRadiusRatio(float radiusRatio) {
        // Skipping equal values avoids redraw requests when the animator repeats a value.
        if (this.radiusRatio != radiusRatio) {
            this.radiusRatio = radiusRatio;
            invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Alpha falls linearly as the circle grows: ratio 0 gives 128, 0.5 gives 64 and 1 gives 0,
        // so the ripple is invisible at full size.
        paint.setAlpha((int) (128 * (1 - radiusRatio)));
        canvas.drawCircle(centerX, centerY, maxRadius * radiusRatio, paint);
    }

    @Override
    public boolean isStateful() {
        // Returning true is what makes the framework deliver state changes to onStateChange.
        return true;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        boolean pressed = false;
        boolean enabled = false;
        // Only a set holding both pressed and enabled triggers the ripple; release states lack
        // state_pressed and do not restart it.
        for (int stateItem : state) {
            if (stateItem == android.R.attr.state_pressed) {
                pressed = true;
            } else if (stateItem == android.R.attr.state_enabled) {
                enabled = true;
            }
        }
        if (animateOnPress && pressed && enabled) {
            radiusAnimator.start();
        }
        return super.onStateChange(state);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // The center comes from width and height only, ignoring left and top; bounds 10,0,110,40
        // give center (50, 20) and maxRadius 50, the larger half-dimension.
        centerX = (right - left) / 2f;
        centerY = (bottom - top) / 2f;
        maxRadius = Math.max(centerX, centerY);
    }
}
