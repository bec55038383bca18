/*
 * Reads the overview UI's settings from resources into public fields: display size, stack padding
 * and overscroll, animation delays and durations, depth limits and interpolators. The constructor
 * loads four interpolators and then calls loadResources, which fills all the other fields.
 * setRectSize is a separate helper that resizes a caller's Rect.
 */
package com.lantanix.overview.misc;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import com.lantanix.overview.R;

/**
 * Holds the configuration of the overview UI, loaded from resources.
 */
public class OverviewConfiguration {
    // Full display bounds
    public Rect displayRect = new Rect();

    /**
     * Pixel sizes for the stack's top shadow and top padding, rounded to whole pixels by
     * getDimensionPixelSize.
     */
    public int stackTopShadow;
    public int stackTopPadding;
    // The padding of the stack views from the bottom
    public int stackBottomPadding;
    // The padding of the stack views from the left and right
    public int stackLeftRightPadding;
    // Width padding and overscroll of the stack view, as fractions
    public float stackWidthPaddingPercentage;
    /**
     * Both fractions are read through getValue and TypedValue.getFloat, so their resources must
     * hold plain floats, not dimensions, and they are not scaled by display density.
     */
    public float stackOverscrollPercentage;
    /**
     * Read with getInteger as a plain number, with no density scaling.
     */
    public int maxStackViewDim;

    // Animation timings and dimensions
    public int enterFromHomeDelay;
    public int enterFromHomeStaggerDelay;
    public int enterFromHomeDuration;
    public int taskViewRemoveDuration;
    public int taskViewRemoveAnimTranslationX;
    /**
     * Depth bounds in pixels, converted from dimension resources by getDimensionPixelSize.
     */
    public int taskViewZMin;
    public int taskViewZMax;
    public int stackScrollDuration;

    /**
     * All three load the same platform accelerate-decelerate curve.
     */
    public Interpolator accelerateDecelerateInterpolator1;
    public Interpolator accelerateDecelerateInterpolator2;
    public Interpolator accelerateDecelerateInterpolator3;
    public Interpolator decelerateQuintInterpolator;

    /**
     * The context is used only while constructing and is not kept.
     */
    public OverviewConfiguration(Context context) {
        // Load the dynamic resources
        accelerateDecelerateInterpolator1 = AnimationUtils.loadInterpolator(context, android.R.interpolator.accelerate_decelerate);
        accelerateDecelerateInterpolator2 = AnimationUtils.loadInterpolator(context, android.R.interpolator.accelerate_decelerate);
        accelerateDecelerateInterpolator3 = AnimationUtils.loadInterpolator(context, android.R.interpolator.accelerate_decelerate);
        decelerateQuintInterpolator = AnimationUtils.loadInterpolator(context, android.R.interpolator.decelerate_quint);
        loadResources(context);
    }

    /** Sets the given rect to the specified size if both dimensions are positive. */
    public void setRectSize(int width, int height, Rect rectToSet) {
        // A null rect, or a width or height of zero or less, leaves the rect unchanged. For
        // example, 1080 by 0 does nothing, while 1080 by 1920 sets it to (0, 0, 1080, 1920).
        if (rectToSet != null && width > 0 && height > 0)
            rectToSet.set(0, 0, width, height);
    }

    /** Load the overview resources */
    void loadResources(Context context) {
        final Resources res = context.getResources();

        final DisplayMetrics dm = res.getDisplayMetrics();
        // Spans the whole display from the origin in pixels, so 1080 by 1920 gives (0, 0, 1080,
        // 1920). The existing Rect is updated in place.
        displayRect.set(0, 0, dm.widthPixels, dm.heightPixels);
        stackScrollDuration = res.getInteger(R.integer.stackoverview_animate_task_stack_scroll_duration);

        TypedValue widthPaddingPctValue = new TypedValue();
        // Passing true resolves resource references, so the TypedValue holds the final value and
        // not a reference to another resource.
        res.getValue(R.dimen.stackoverview_stack_width_padding_percentage, widthPaddingPctValue, true);
        this.stackWidthPaddingPercentage = widthPaddingPctValue.getFloat();

        TypedValue overscrollPctValue = new TypedValue();
        res.getValue(R.dimen.stackoverview_stack_overscroll_percentage, overscrollPctValue, true);
        this.stackOverscrollPercentage = overscrollPctValue.getFloat();

        // Stack and scroller configuration
        maxStackViewDim = res.getInteger(R.integer.stackoverview_max_task_stack_view_dim);
        stackTopShadow = res.getDimensionPixelSize(R.dimen.stackoverview_stack_top_shadow);
        stackTopPadding = res.getDimensionPixelSize(R.dimen.stackoverview_stack_top_padding);
        stackBottomPadding = res.getDimensionPixelSize(R.dimen.stackoverview_stack_bottom_padding);
        stackLeftRightPadding = res.getDimensionPixelSize(R.dimen.stackoverview_stack_left_right_padding);

        // Animation specific resources
        enterFromHomeDelay = res.getInteger(R.integer.stackoverview_animate_task_enter_from_home_delay);
        enterFromHomeDuration = res.getInteger(R.integer.stackoverview_animate_task_enter_from_home_duration);

        enterFromHomeStaggerDelay = res.getInteger(R.integer.stackoverview_animate_task_enter_from_home_stagger_delay);
        taskViewRemoveDuration = res.getInteger(R.integer.stackoverview_animate_task_view_remove_duration);
        taskViewRemoveAnimTranslationX = res.getDimensionPixelSize(R.dimen.stackoverview_task_view_remove_anim_translation_x);
        taskViewZMin = res.getDimensionPixelSize(R.dimen.stackoverview_task_view_z_min);
        taskViewZMax = res.getDimensionPixelSize(R.dimen.stackoverview_task_view_z_max);
    }

}
