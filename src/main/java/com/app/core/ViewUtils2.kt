/*
 * Every helper ignores a null view. The touch-area helper only validates the view and posts the
 * work to the main handler, so the hit rect is read on a later pass of the main message queue
 * rather than at call time.
 */
package com.app.core

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup

/**
 * View helpers: touch-area growth, visibility switches and detaching from the parent.
 */
object ViewUtils2 {
    /**
     * Margins are in pixels and push each edge outward; a root view whose parent is not a View is
     * skipped.
     */
    fun expandTouchArea(view: View?, top: Int, bottom: Int, left: Int, right: Int) {
        if (view == null || view.parent !is View) {
            return
        }

        ThreadUtils.getMainHandler().post(Runnable {
            applyTouchDelegate(
                view,
                top, bottom, left, right
            )
        })
    }

    /**
     * getHitRect gives parent coordinates; e.g. rect 40,40,80,80 (left, top, right, bottom) with
     * every margin 10 becomes 30,30,90,90. A parent holds one TouchDelegate, so this replaces any
     * earlier one.
     */
    private fun applyTouchDelegate(view: View, t: Int, b: Int, l: Int, r: Int) {
        val hitRect = Rect()
        view.getHitRect(hitRect)
        hitRect.top -= t
        hitRect.bottom += b
        hitRect.left -= l
        hitRect.right += r

        // The hit rectangle for the parent view must encompass
        // the touch delegate rectangle
        (view.parent as View).touchDelegate = TouchDelegate(
            hitRect,
            view
        )
    }

    fun hide(view: View?) {
        if (view == null) {
            return
        }
        view.visibility = View.GONE
    }

    fun removeFromParent(view: View?) {
        if (view != null && view.parent != null) {
            (view.parent as ViewGroup).removeView(view)
        }
    }

    /**
     * Unlike hide(), which uses GONE, INVISIBLE keeps the view's layout space.
     */
    fun makeInvisible(view: View?) {
        if (view == null) {
            return
        }
        view.visibility = View.INVISIBLE
    }

    fun show(view: View?) {
        if (view == null) {
            return
        }
        view.visibility = View.VISIBLE
    }
}
