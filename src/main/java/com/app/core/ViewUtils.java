/*
 * Null-tolerant view helpers: both public methods return silently for a null view and otherwise
 * forward to Api16Impl. Api16Impl calls View.postOnAnimation or View.setBackground directly and
 * repeats the null check, so it can also be called on its own.
 */
package com.app.core;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewUtils {
    public static void postOnAnimation(View view, Runnable runnable) {
        if (view == null) {
            return;
        }
        Api16Impl.postOnAnimation(view, runnable);
    }

    public static void setBackground(View view, Drawable drawable) {
        if (view == null) {
            return;
        }
        Api16Impl.setBackground(view, drawable);
    }

    static class Api16Impl {
        public static void postOnAnimation(View view, Runnable runnable) {
            if (view != null) {
                view.postOnAnimation(runnable);
            }
        }
        public static void setBackground(View view, Drawable drawable) {
            if (view != null) {
                view.setBackground(drawable);
            }
        }
    }
}
