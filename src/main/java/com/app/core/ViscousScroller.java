/*
 * Pairs an Interpolator with static scroll helpers. getInterpolation returns a quadratic ease-out
 * in LINEAR_MODE and otherwise a viscous-fluid curve scaled by constants computed once in the
 * static block. The two recursive checks walk the view tree under a touch point, hit-testing
 * children from the topmost and shifting the point into each child's coordinates, to decide
 * whether content can still scroll; the other helpers convert between dp and px, fling or scroll
 * common scrolling views and measure a view's height.
 */
package com.app.core;

import android.content.res.Resources;
import android.graphics.PointF;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

public class ViscousScroller
        implements Interpolator {
    public static int instanceCount = 0;
    /**
     * Not final; getInterpolation compares mode against it, and any other mode takes the viscous
     * curve.
     */
    public static int LINEAR_MODE = 1;
    /**
     * Read once at class load from system resources; dpToPx and pxToDp both use it.
     */
    private static float density = Resources.getSystem().getDisplayMetrics().density;
    /**
     * Scale that maps viscousFluid(1) to 1: about 1.00057, since viscousFluid(1) is about 0.99943.
     */
    private static final float viscousNormalizer;
    /**
     * One minus normalizer times viscousFluid(1), so it is zero up to float rounding.
     */
    private static final float viscousOffset;
    private int mode;

    static {
        // viscousNormalizer must be assigned before viscousOffset reads it.
        viscousNormalizer = 1.0f / viscousFluid(1.0f);
        viscousOffset = 1.0f - ViscousScroller.viscousNormalizer * ViscousScroller.viscousFluid(1.0f);
    }

    public ViscousScroller(int mode) {
        this.mode = mode;
    }

    /**
     * Returns false as soon as a visible view can still scroll in the positive direction.
     * Otherwise it descends into the topmost child under pointF, but not into scrollable views. A
     * child tagged fixed or fixed-top ends the walk with false. With no hit child, it returns fallback
     * or whether the view can scroll up.
     */
    public static boolean canScrollUpRecursively(View view, PointF pointF, boolean fallback) {
        // Visibility 0 is View.VISIBLE.
        if (view.canScrollVertically(1) && view.getVisibility() == 0) {
            return false;
        }
        if (view instanceof ViewGroup && pointF != null && !ViscousScroller.isScrollableView(view)) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            PointF offset = new PointF();
            // Children are tried last to first, matching draw order, and only the first hit child
            // is examined, because the loop returns on a hit.
            for (int i = childCount; i > 0; --i) {
                View childView = viewGroup.getChildAt(i - 1);
                if (!ViscousScroller.hitTestChild(viewGroup, childView, pointF.x, pointF.y, offset)) continue;
                Object tag = childView.getTag(com.scwang.smart.refresh.layout.kernel.R.id.srl_tag);
                if ("fixed".equals(tag) || "fixed-top".equals(tag)) {
                    return false;
                }
                // The point is moved into the child's frame for the recursion and moved back, so
                // the caller's point is unchanged.
                pointF.offset(offset.x, offset.y);
                boolean canScrollUpRecursively = canScrollUpRecursively(childView, pointF, fallback);
                pointF.offset(-offset.x, -offset.y);
                return canScrollUpRecursively;
            }
        }
        return fallback || view.canScrollVertically(-1);
    }

    /**
     * Mirrors the upward check: false once a visible view can scroll in the negative direction,
     * false at a fixed or fixed-bottom child, true when no child is hit; unlike the upward check
     * it also descends into scrollable views.
     */
    public static boolean canScrollDownRecursively(View view, PointF pointF) {
        if (view.canScrollVertically(-1) && view.getVisibility() == 0) {
            return false;
        }
        if (view instanceof ViewGroup && pointF != null) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            PointF offset = new PointF();
            for (int i = childCount; i > 0; --i) {
                View childView = viewGroup.getChildAt(i - 1);
                if (!ViscousScroller.hitTestChild(viewGroup, childView, pointF.x, pointF.y, offset))
                    continue;
                Object tag = childView.getTag(com.scwang.smart.refresh.layout.kernel.R.id.srl_tag);
                if ("fixed".equals(tag) || "fixed-bottom".equals(tag)) {
                    return false;
                }
                pointF.offset(offset.x, offset.y);
                boolean canScrollDown = canScrollDownRecursively(childView, pointF);
                pointF.offset(-offset.x, -offset.y);
                return canScrollDown;
            }
        }
        return true;
    }

    /**
     * Adds 0.5 before truncation: 10dp at density 2.75 is 27.5 + 0.5, giving 28.
     */
    public static int dpToPx(float dp) {
        return (int) (0.5f + dp * density);
    }

    /**
     * velocity is a vertical velocity in pixels per second. Other view types are ignored, and lists are
     * skipped below API 21.
     */
    public static void flingView(View view, int velocity) {
        if (view instanceof ScrollView) {
            ScrollView scrollView = (ScrollView) view;
            scrollView.fling(velocity);
        } else if (view instanceof AbsListView) {
            // AbsListView.fling exists from API 21.
            if (Build.VERSION.SDK_INT >= 21) {
                AbsListView absListView = (AbsListView) view;
                absListView.fling(velocity);
            }
        } else if (view instanceof WebView) {
            WebView webView = (WebView) view;
            // Horizontal velocity 0 keeps the fling vertical.
            webView.flingScroll(0, velocity);
        } else if (view instanceof NestedScrollView) {
            NestedScrollView nestedScrollView = (NestedScrollView) view;
            nestedScrollView.fling(velocity);
        } else if (view instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) view;
            recyclerView.fling(0, velocity);
        }
    }

    /**
     * RecyclerView and NestedScrollView match through the androidx interfaces; the upward check
     * stops descending at any view this accepts.
     */
    public static boolean isScrollableView(View view) {
        return view instanceof AbsListView || view instanceof ScrollView || view instanceof androidx.core.view.ScrollingView
                || view instanceof WebView || view instanceof androidx.core.view.NestedScrollingChild;
    }

    /**
     * Also accepts pagers and nested-scrolling parents.
     */
    public static boolean isScrollableOrPager(View view) {
        return ViscousScroller.isScrollableView(view) || view instanceof ViewPager || view instanceof androidx.core.view.NestedScrollingParent;
    }

    /**
     * Maps (x, y) from parent to child coordinates, including the parent's scroll. It hits only
     * when the result is inside [0,width)×[0,height). On a hit pointF gets the offset: scroll 0
     * and child left 30, top 40 give (-30, -40).
     */
    public static boolean hitTestChild(View view, View child, float x, float y, PointF pointF) {
        // A child that is not VISIBLE never hits.
        if (child.getVisibility() != 0) {
            return false;
        }
        float[] point = new float[]{x, y};
        point[0] = x + (float) (view.getScrollX() - child.getLeft());
        point[1] = y + (float) (view.getScrollY() - child.getTop());
        // Right and bottom edges are exclusive: for width 100, x 99.9 hits and 100 misses.
        boolean hit = point[0] >= 0.0f && point[1] >= 0.0f && point[0] < (float) child.getWidth() && point[1] < (float) child.getHeight();
        if (hit && pointF != null) {
            pointF.set(point[0] - x, point[1] - y);
        }
        return hit;
    }

    /**
     * A positive height is measured exactly. Other heights are measured
     * unbounded, which gives the natural height. Missing params default to match_parent width and
     * wrap_content height.
     */
    public static int measureViewHeight(View childView) {
        ViewGroup.LayoutParams layoutParams = childView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Parent spec 0 is UNSPECIFIED with size 0, so an explicit width is measured exactly and a
        // match_parent or wrap_content width is unbounded.
        int widthSpec = ViewGroup.getChildMeasureSpec(0, 0, layoutParams.width);
        int height = layoutParams.height;
        if (height > 0) {
            int heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
            childView.measure(widthSpec, heightSpec);
        } else {
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            childView.measure(widthSpec, heightSpec);
        }
        // Only measurement runs; the view's layout position is untouched.
        return childView.getMeasuredHeight();
    }

    /**
     * AbsListView.scrollListBy exists from API 19.
     */
    public static void scrollListViewBy(AbsListView absListView, int px) {
        absListView.scrollListBy(px);
    }

    /**
     * No rounding: 28px at density 2.75 is about 10.18dp.
     */
    public static float pxToDp(int px) {
        return (float) px / density;
    }

    /**
     * Input is scaled by 8. Below 1, that is input under 0.125, it uses x - (1 - e^-x); above, 1/e
     * plus (1 - e^(1-x)) times 1 - 1/e. Both pieces give 1/e ≈ 0.3679 at x = 1, so the curve is
     * continuous.
     */
    private static float viscousFluid(float x) {
        x *= 8.0f;
        if (x < 1.0f) {
            x = x - (1.0f - (float) Math.exp(-x));
        } else {
            x = 0.36787945f + (1.0f - (float) Math.exp(1.0f - x)) * 0.63212055f;
        }
        return x;
    }

    @Override
    public float getInterpolation(float input) {
        if (this.mode == LINEAR_MODE) {
            // Quadratic ease-out: input 0.5 gives 1 - 0.25 = 0.75.
            return 1.0f - (1.0f - input) * (1.0f - input);
        }
        // The offset is added only to positive values, so input 0 still maps to 0, and input 1
        // gives about 1.
        float value = ViscousScroller.viscousNormalizer * ViscousScroller.viscousFluid(input);
        return value > 0.0f ? value + viscousOffset : value;
    }
}
