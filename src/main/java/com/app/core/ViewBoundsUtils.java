/*
 * Computes a descendant view's bounds in an ancestor's coordinate space. A matrix is built by
 * walking from the descendant up to the ancestor, applying each view's position, its parent's
 * scroll and any view transform. The local rectangle is then mapped through it and rounded. One
 * Matrix and one RectF are cached per thread and reused, so calls allocate nothing after the first
 * on a thread.
 */
package com.app.core;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class ViewBoundsUtils {
    private static final ThreadLocal<Matrix> matrixCache = new ThreadLocal<>();
    private static final ThreadLocal<RectF> rectFCache = new ThreadLocal<>();

    public static void getDescendantRect(ViewGroup parent, View descendant, Rect out) {
        // Starts from the descendant's local bounds (0, 0, width, height); the result overwrites
        // out in place.
        out.set(0, 0, descendant.getWidth(), descendant.getHeight());
        computeDescendantRect(parent, descendant, out);
    }

    /**
     * Recurses to the outermost ancestor below parent first, so its transforms are applied before
     * the inner ones, and the matrix maps child-local points into parent coordinates. If parent is
     * not an ancestor, the walk goes on until a non-View parent.
     */
    private static void prependParentTransform(ViewParent parent, View child, Matrix m) {
        ViewParent p = child.getParent();
        if (p instanceof View && p != parent) {
            View vp = (View)p;
            prependParentTransform(parent, vp, m);
            m.preTranslate(-vp.getScrollX(), -vp.getScrollY());
        }

        m.preTranslate(child.getLeft(), child.getTop());
        if (!child.getMatrix().isIdentity()) {
            m.preConcat(child.getMatrix());
        }

    }

    static void computeDescendantRect(ViewGroup parent, View descendant, Rect out) {
        ThreadLocal<Matrix> matThreadLocal = matrixCache;
        Matrix m = matThreadLocal.get();
        if (m == null) {
            m = new Matrix();
            matThreadLocal.set(m);
        } else {
            // The cached matrix is reset because it still holds the previous call's transform.
            m.reset();
        }

        prependParentTransform(parent, descendant, m);
        ThreadLocal<RectF> rectThreadLocal = rectFCache;
        RectF rectF = rectThreadLocal.get();
        if (rectF == null) {
            rectF = new RectF();
            rectThreadLocal.set(rectF);
        }

        rectF.set(out);
        m.mapRect(rectF);
        // Adding 0.5 before the int cast rounds non-negative edges, e.g. 10.6 becomes 11. Negative
        // edges truncate toward zero, so -0.6 becomes 0.
        out.set((int)(rectF.left + 0.5F), (int)(rectF.top + 0.5F), (int)(rectF.right + 0.5F), (int)(rectF.bottom + 0.5F));
    }
}
