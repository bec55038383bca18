/*
 * Draws the switch itself: setChecked turns the checked state into a progress between 0 and 1, and
 * onDraw derives both the track colour and the thumb position from that one value. With a duration
 * set and the view attached, a ValueAnimator moves progress from where it is to the target;
 * otherwise progress jumps there. The wanted size is 44 by 24 dp plus padding.
 */
package com.aldenex.widget;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;

import com.drasavik.instagram.video.downloader.R;

/**
 * The on/off switch of the settings rows: a rounded track with a round thumb that slides to the
 * right when checked. A change of state slides the thumb over the duration set with
 * setAnimationDuration (0, the start value, moves it at once, so states loaded in onCreate show
 * without a slide).
 */
public class SwitchButton extends CompoundButton {
    private static final int WIDTH_DP = 44;
    private static final int HEIGHT_DP = 24;
    private static final int THUMB_MARGIN_DP = 2;

    private static final ArgbEvaluator ARGB = new ArgbEvaluator();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float density;
    private long animationDuration;
    /** 0 is the thumb at the left (off), 1 at the right (on). */
    private float progress;
    private ValueAnimator animator;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        setBackground(null);
        // Any state set while the super constructor ran returned early in setChecked, so progress
        // is brought in line with it here.
        progress = isChecked() ? 1f : 0f;
    }

    public void setAnimationDuration(long duration) {
        animationDuration = duration;
    }

    @Override
    public void setChecked(boolean checked) {
        // Computed before super.setChecked, after which isChecked already returns the new value.
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        // The super constructor can call this before the fields are set up.
        if (!changed || paint == null) {
            return;
        }
        float target = checked ? 1f : 0f;
        if (animator != null) {
            // Cancelling leaves progress where the old slide stopped, so a second tap at 0.6
            // slides from 0.6 back to 0 instead of jumping.
            animator.cancel();
        }
        // A zero duration or a detached view takes the target at once.
        if (animationDuration > 0 && isAttachedToWindow()) {
            animator = ValueAnimator.ofFloat(progress, target);
            animator.setDuration(animationDuration);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    progress = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            progress = target;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize lets an exact or smaller at-most spec from the parent win; at density 2 with
        // no padding the wanted size is 88 by 48 px.
        setMeasuredDimension(resolveSize((int) (WIDTH_DP * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) (HEIGHT_DP * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float height = bottom - top;
        // Half the inner height rounds the track's ends into semicircles, e.g. 24 px for a 48 px
        // track.
        float radius = height / 2f;

        int offColor = ContextCompat.getColor(getContext(), R.color.C040);
        int onColor = ContextCompat.getColor(getContext(), R.color.A01);
        // The track colour is blended by progress, so midway through a slide it shows a mix of off
        // and on.
        paint.setColor((int) ARGB.evaluate(progress, offColor, onColor));
        // Alpha is set after setColor, which would otherwise replace it with the colour's own
        // alpha; a disabled switch draws its track at half.
        paint.setAlpha(isEnabled() ? 255 : 128);
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, radius, radius, paint);

        float margin = THUMB_MARGIN_DP * density;
        // The thumb leaves a margin inside the track: at density 2, 24 minus 4 gives a 20 px
        // thumb.
        float thumbRadius = radius - margin;
        float startX = left + radius;
        // The thumb centre travels between the centres of the two rounded ends: on an 88 px track
        // from 24 to 64, so at progress 0.5 it sits at 44.
        float endX = right - radius;
        // setColor also replaces the half alpha set for a disabled track with this colour's own
        // alpha.
        paint.setColor(ContextCompat.getColor(getContext(), R.color.B010));
        canvas.drawCircle(startX + (endX - startX) * progress, top + radius, thumbRadius, paint);
    }
}
