package com.app.core;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.TextView;

/**
 * Null-safe text setting and touch-area growth for small views.
 */
public final class TextViewUtils {
    private TextViewUtils() {
    }

    public static void setText(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text);
        }
    }

    /**
     * Grows the view's touch area by the given pixels per side through a TouchDelegate on its
     * parent. Posted to the parent so the hit rect is read after layout; a null view or a parent
     * that is not a View does nothing.
     */
    public static void expandTouchArea(final View view, final int top, final int bottom,
                                       final int left, final int right) {
        if (view == null || !(view.getParent() instanceof View)) {
            return;
        }
        final View parent = (View) view.getParent();
        parent.post(() -> {
            Rect hitRect = new Rect();
            view.getHitRect(hitRect);
            hitRect.top -= top;
            hitRect.bottom += bottom;
            hitRect.left -= left;
            hitRect.right += right;
            parent.setTouchDelegate(new TouchDelegate(hitRect, view));
        });
    }
}
