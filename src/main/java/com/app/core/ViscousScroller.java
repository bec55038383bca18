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

/**
 * Interpolator with two curves: a quadratic ease-out when mode equals LINEAR_MODE, otherwise a
 * viscous-fluid curve scaled so input 1 maps to output 1.
 */
public class ViscousScroller
        implements Interpolator {
    public static int instanceCount = 0;
    public static int LINEAR_MODE = 1;
    /**
     * Read once from the system resources at class load, so dpToPx and pxToDp ignore any
     * per-context density.
     */
    private static float density = Resources.getSystem().getDisplayMetrics().density;
    private static final float viscousNormalizer;
    private static final float viscousOffset;
    private int mode;

    static {
        // Scales the curve so viscousFluid(1) becomes 1; viscousFluid(1) is about 0.9994, so the
        // factor is about 1.0006.
        viscousNormalizer = 1.0f / viscousFluid(1.0f);
        // Float rounding left over after scaling; it is added back to positive outputs so the
        // curve still ends at 1.
        viscousOffset = 1.0f - ViscousScroller.viscousNormalizer * ViscousScroller.viscousFluid(1.0f);
    }

    public ViscousScroller(int n) {
        this.mode = n;
    }

    /**
     * Returns false as soon as a visible view can still scroll in the positive direction.
     * Otherwise it descends into the topmost child under pointF, but not into scrollable views. A
     * child tagged fixed or fixed-top ends the walk with false. With no hit child, it returns bl
     * or whether the view can scroll up.
     */
    public static boolean canScrollUpRecursively(View view, PointF pointF, boolean bl) {
        if (view.canScrollVertically(1) && view.getVisibility() == 0) {
            return false;
        }
        if (view instanceof ViewGroup && pointF != null && !ViscousScroller.isScrollableView(view)) {
            ViewGroup viewGroup = (ViewGroup) view;
            int n11 = viewGroup.getChildCount();
            PointF pointF2 = new PointF();
            // Children are scanned last to first so the child drawn on top wins; only the first
            // hit child is checked.
            for (int i = n11; i > 0; --i) {
                View childView = viewGroup.getChildAt(i - 1);
                if (!ViscousScroller.hitTestChild(viewGroup, childView, pointF.x, pointF.y, pointF2)) continue;
                Object tag = childView.getTag(com.scwang.smart.refresh.layout.kernel.R.id.srl_tag);
                if ("fixed".equals(tag) || "fixed-top".equals(tag)) {
                    return false;
                }
                // Shifts the point into the child's coordinates for the recursive call and back
                // afterwards, so the caller's point is unchanged on return.
                pointF.offset(pointF2.x, pointF2.y);
                boolean canScrollUpRecursively = canScrollUpRecursively(childView, pointF, bl);
                pointF.offset(-pointF2.x, -pointF2.y);
                return canScrollUpRecursively;
            }
        }
        return bl || view.canScrollVertically(-1);
    }

    /**
     * Same walk with the directions reversed and fixed-bottom in place of fixed-top. There is no
     * scrollable-view check, and it returns true when no child is hit.
     */
    public static boolean canScrollDownRecursively(View view, PointF pointF) {
        if (view.canScrollVertically(-1) && view.getVisibility() == 0) {
            return false;
        }
        if (view instanceof ViewGroup && pointF != null) {
            ViewGroup viewGroup = (ViewGroup) view;
            int n = viewGroup.getChildCount();
            PointF pointF2 = new PointF();
            for (int i = n; i > 0; --i) {
                View childView = viewGroup.getChildAt(i - 1);
                if (!ViscousScroller.hitTestChild(viewGroup, childView, pointF.x, pointF.y, pointF2))
                    continue;
                Object tag = childView.getTag(com.scwang.smart.refresh.layout.kernel.R.id.srl_tag);
                if ("fixed".equals(tag) || "fixed-bottom".equals(tag)) {
                    return false;
                }
                pointF.offset(pointF2.x, pointF2.y);
                boolean bl2 = canScrollDownRecursively(childView, pointF);
                pointF.offset(-pointF2.x, -pointF2.y);
                return bl2;
            }
        }
        return true;
    }

    /**
     * Rounds half up for non-negative input: 10.3 dp at density 2.0 gives (int)(0.5 + 20.6) = 21.
     * The cast truncates negative results toward zero.
     */
    public static int dpToPx(float f) {
        return (int) (0.5f + f * density);
    }

    /**
     * n is a vertical velocity in pixels per second. Other view types are ignored, and lists are
     * skipped below API 21.
     */
    public static void flingView(View view, int n) {
        if (view instanceof ScrollView) {
            ScrollView scrollView = (ScrollView) view;
            scrollView.fling(n);
        } else if (view instanceof AbsListView) {
            if (Build.VERSION.SDK_INT >= 21) {
                AbsListView absListView = (AbsListView) view;
                absListView.fling(n);
            }
        } else if (view instanceof WebView) {
            WebView webView = (WebView) view;
            webView.flingScroll(0, n);
        } else if (view instanceof NestedScrollView) {
            NestedScrollView nestedScrollView = (NestedScrollView) view;
            nestedScrollView.fling(n);
        } else if (view instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) view;
            recyclerView.fling(0, n);
        }
    }

    public static boolean isScrollableView(View view) {
        return view instanceof AbsListView || view instanceof ScrollView || view instanceof androidx.core.view.ScrollingView
                || view instanceof WebView || view instanceof androidx.core.view.NestedScrollingChild;
    }

    public static boolean isScrollableOrPager(View view) {
        return ViscousScroller.isScrollableView(view) || view instanceof ViewPager || view instanceof androidx.core.view.NestedScrollingParent;
    }

    /**
     * Maps (f, f2) from parent to child coordinates, including the parent's scroll. It hits only
     * when the result is inside [0,width)×[0,height). On a hit pointF gets the offset: scroll 0
     * and child left 30, top 40 give (-30, -40).
     */
    public static boolean hitTestChild(View view, View view2, float f, float f2, PointF pointF) {
        // Only VISIBLE children (value 0) can be hit.
        if (view2.getVisibility() != 0) {
            return false;
        }
        float[] arrf = new float[]{f, f2};
        arrf[0] = f + (float) (view.getScrollX() - view2.getLeft());
        arrf[1] = f2 + (float) (view.getScrollY() - view2.getTop());
        boolean bl = arrf[0] >= 0.0f && arrf[1] >= 0.0f && arrf[0] < (float) view2.getWidth() && arrf[1] < (float) view2.getHeight();
        if (bl && pointF != null) {
            pointF.set(arrf[0] - f, arrf[1] - f2);
        }
        return bl;
    }

    /**
     * A positive height is measured exactly (1073741824 is EXACTLY). Other heights are measured
     * unbounded, which gives the natural height. Missing params default to match_parent width and
     * wrap_content height.
     */
    public static int measureViewHeight(View childView) {
        ViewGroup.LayoutParams layoutParams = childView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(-1, -2);
        }
        int n = ViewGroup.getChildMeasureSpec((int) 0, (int) 0, (int) layoutParams.width);
        int n2 = layoutParams.height;
        if (n2 > 0) {
            int n3 = View.MeasureSpec.makeMeasureSpec((int) n2, (int) 1073741824);
            childView.measure(n, n3);
        } else {
            int n4 = View.MeasureSpec.makeMeasureSpec((int) 0, (int) 0);
            childView.measure(n, n4);
        }
        return childView.getMeasuredHeight();
    }

    public static void scrollListViewBy(AbsListView absListView, int n) {
        absListView.scrollListBy(n);
    }

    public static float pxToDp(int n) {
        return (float) n / density;
    }

    /**
     * The input is scaled by 8. Below 1 it uses x - (1 - e^-x), which reaches 1/e at x = 1. Above
     * 1 it rises from 1/e toward 1, so the two pieces join.
     */
    private static float viscousFluid(float f) {
        f *= 8.0f;
        if (f < 1.0f) {
            f = f - (1.0f - (float) Math.exp(-f));
        } else {
            f = 0.36787945f + (1.0f - (float) Math.exp(1.0f - f)) * 0.63212055f;
        }
        return f;
    }

    @Override
    public float getInterpolation(float f) {
        if (this.mode == LINEAR_MODE) {
            // Quadratic ease-out: 0.5 gives 0.75.
            return 1.0f - (1.0f - f) * (1.0f - f);
        }
        float f2 = ViscousScroller.viscousNormalizer * ViscousScroller.viscousFluid(f);
        // The offset is skipped for non-positive values so input 0 still yields 0.
        return f2 > 0.0f ? f2 + viscousOffset : f2;
    }
}
