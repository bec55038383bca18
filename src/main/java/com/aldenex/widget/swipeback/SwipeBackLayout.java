/*
 * Lets the user drag the content child sideways from a screen edge, and draws a fading shadow and
 * dark scrim beside it while it moves. Touches go through onInterceptTouchEvent and onTouchEvent
 * to a ViewDragHelper. Its DragCallback picks the edge, clamps the child's x position and turns
 * that position into scrollPercent. computeScroll derives overlayAlpha from scrollPercent, and
 * drawChild uses it to paint over the content child. The captured flag is set on capture and
 * cleared on release, and keeps layout from moving the child back mid-drag.
 */
package com.aldenex.widget.swipeback;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import androidx.customview.widget.ViewDragHelper;
import com.app.core.Logger2;
import com.drasavik.instagram.video.downloader.R;

public class SwipeBackLayout extends FrameLayout {

    public interface SwipeBackListener{

    }

    private ViewDragHelper dragHelper;

    /**
     * Drag distance as a fraction of width plus shadow width, written by onViewPositionChanged and
     * read by computeScroll and onViewReleased.
     */
    private float scrollPercent;

    /**
     * edge flag set by {@link DragHelper}
     */
    private int trackingEdge;

    /**
     * 'Drawable' for left shadow
     */
    private Drawable leftShadow;

    /**
     * 'Drawable' for right shadow
     */
    private Drawable rightShadow;

    /**
     * 遮光層の透明度
     */
    private float overlayAlpha;

    /**
     * swipe-edge
     */
    private int edgeOrientation;

    /**
     * 対応するView
     */
    private View contentView ;

    /**
     * 対応するViewのRect
     */
    private Rect hitRect = new Rect();

    /**
     * Position of the last ACTION_DOWN, kept so ACTION_MOVE can tell horizontal motion from
     * vertical.
     */
    private float downX;
    private float downY;
    private boolean enableGesture = true;

    /**
     * True from tryCaptureView until onViewReleased; while set, onLayout skips, so a layout pass
     * cannot reset the dragged child's offset.
     */
    private boolean captured = false;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The other constructors chain into this one, so every instance gets a drag helper
        // tracking the left edge and the left shadow.
        initDragHelper();
    }

    private void drawScrim(Canvas canvas, View child) {
        if (canvas == null || child == null) {
            return;
        }
        // The scrim peaks at 0x99 of 0xff and fades with overlayAlpha: 0.5 gives alpha 76, shifted
        // into the top byte of an otherwise zero, black color.
        final int baseAlpha = 0x99;
        final int alpha = (int) (baseAlpha * overlayAlpha);
        // alpha
        final int color = alpha<<24;
        // Clipping limits the scrim to the strip the child has uncovered. The clip is not
        // restored, which is why drawChild paints the shadow first.
        if ((trackingEdge & 1) != 0) {// left
            canvas.clipRect(0, 0, child.getLeft(), getHeight());
        } else if ((trackingEdge & 2) != 0) {// right
            canvas.clipRect(child.getRight(), 0, getRight(), getHeight());
        }
        canvas.drawColor(color);
    }

    private void drawShadow(Canvas canvas, View child) {
        if(null == child){
            return;
        }
        // hitRect is reused each frame. The shadow sits just outside the child's edge, as wide as
        // the drawable's intrinsic width, with opacity following overlayAlpha.
        Rect rect = hitRect;
        child.getHitRect(rect);
        if ((trackingEdge & 1) != 0) {// left
            leftShadow.setBounds(rect.left - leftShadow.getIntrinsicWidth(),
                    rect.top, rect.left, rect.bottom);
            leftShadow.setAlpha((int) (0xff * overlayAlpha));
            leftShadow.draw(canvas);
        } else if ((trackingEdge & 2) != 0) {// right
            rightShadow.setBounds(rect.right, rect.top, rect.right + rightShadow.getIntrinsicWidth(), rect.bottom);
            rightShadow.setAlpha((int) (0xff * overlayAlpha));
            rightShadow.draw(canvas);
        }
    }

    private void initDragHelper() {
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        // 1 is ViewDragHelper's left-edge flag, so by default only drags from the left edge are
        // captured.
        setEdgeOrientation(1);
    }

    @Override
    public void computeScroll() {
        // overlayAlpha falls from 1 toward 0 as the child travels: scrollPercent 0.25 gives 0.75.
        // When it is negative, the settle step below is not advanced.
        overlayAlpha = 1 - scrollPercent;
        if (overlayAlpha < 0) {
            return;
        }
        // continueSettling moves the released child one step; while more remains, another frame is
        // requested so this method runs again.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        final boolean drawContent = child == contentView;
        boolean ret = super.drawChild(canvas, child, drawingTime);
        // 0 = idle drag state
        if (drawContent && overlayAlpha > 0.0f && dragHelper.getViewDragState() != 0) {
            drawShadow(canvas, child);
            drawScrim(canvas, child);
        }
        return ret;
    }

    /**
     * Set a drawable used for edge shadow.
     *
     * @param resId    shadow edge res id
     */
    public void setShadow(int resId, int edgeFlag) {
        setShadow(getResources().getDrawable(resId), edgeFlag);
    }


    /**
     * Set a drawable used for edge shadow.
     *
     * @param shadow   Drawable to use
     */
    public void setShadow(Drawable shadow, int edgeFlag) {
        // Only one slot is written per call, and bit 1 wins when both bits are set.
        if ((edgeFlag & 1) != 0) {
            leftShadow = shadow;
        } else if ((edgeFlag & 2) != 0) {
            rightShadow = shadow;
        }
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if (enableGesture) {

            // ACTION_DOWN always reaches the helper, so it records the pointer and any touched
            // edge before later moves are judged.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN: {

                    downX = ev.getX();
                    downY = ev.getY();

                    return dragHelper.shouldInterceptTouchEvent(ev);
                }
                case MotionEvent.ACTION_MOVE: {

                    // --- X座標とY座標を判定 ---
                    if (Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
                        // Only moves more horizontal than vertical, measured from the down point,
                        // reach the helper. An exception from the helper is logged and the event
                        // is not intercepted.
                        try {

                            return dragHelper.shouldInterceptTouchEvent(ev);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return false;
                        }
                    }
                    break;

                }
                case MotionEvent.ACTION_UP: {

                    return dragHelper.shouldInterceptTouchEvent(ev);
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Skips layout while a child is captured for dragging.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        if (!captured)
            super.onLayout(changed, l, t, r, b);

    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        try {
            if (!enableGesture) {
                return super.onTouchEvent(e);
            }
            // Events are fed to the helper, and true is returned even after an exception, so this
            // layout keeps receiving the rest of the gesture.
            dragHelper.processTouchEvent(e);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return true;
    }

    /**
     * Set the edges to track.
     *
     * @param orientation
     *            Edges to track.
     */
    public void setEdgeOrientation(int orientation) {
        // edgeOrientation is also the mask that tryCaptureView and onEdgeTouched test; the left
        // shadow is reloaded whichever edges are chosen.
        edgeOrientation = orientation;
        dragHelper.setEdgeTrackingEnabled(orientation);
        setShadow(R.drawable.shadow_left, 1);
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    public void setSwipeBackLayoutListener(SwipeBackListener listener){

    }

    /**
     * tryCaptureView chooses the edge and the child, the clamp keeps the child on one side,
     * onViewPositionChanged updates scrollPercent, and onViewReleased picks where the child
     * settles.
     */
    class DragCallback extends ViewDragHelper.Callback {

        @Override
        public void onViewDragStateChanged(int state) {
            Logger2.log("swipe", "onViewDragStateChanged");
            super.onViewDragStateChanged(state);

        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            super.onViewPositionChanged(changedView, left, top, dx, dy);

            if((trackingEdge & 1) !=0){
                // With a 1080 px layout and a 20 px left shadow, left 550 gives 550 / 1100 = 0.5.
                scrollPercent = Math.abs((float) left / (getWidth() + leftShadow.getIntrinsicWidth()));
            }else if((trackingEdge & 2) !=0) {
                scrollPercent = Math.abs((float) left / (contentView.getWidth() + rightShadow.getIntrinsicWidth()));
            }

            invalidate();

            if (scrollPercent > 1) {
            }
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            Logger2.log("swipe", "clampViewPositionHorizontal");

            int ret = 0;
            if (child != null) {
                if ((trackingEdge & 1) != 0) {
                    // A left-edge drag keeps the child between 0 and its width, and a right-edge
                    // drag between minus its width and 0; any other case pins it at 0.
                    ret = Math.min(child.getWidth(), Math.max(left, 0));
                } else if ((trackingEdge & 2) != 0) {
                    ret = Math.min(0, Math.max(left, - child.getWidth()));
                }
            }
            return ret;
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            Logger2.log("swipe", "onViewReleased");

            if (releasedChild == null) {
                return;
            }
            final int childWidth = releasedChild.getWidth();

            if ((trackingEdge & 1) != 0) {

                int finishRight = 0;
                // A rightward fling, or a still release past 40 %, sends the child off screen with
                // its shadow plus 10 px; width 1080 and shadow 20 settle at 1110. Otherwise the
                // child returns to 0.
                if (xvel > 0 || (xvel == 0 && scrollPercent > 0.4f)) {
                    finishRight = childWidth + leftShadow.getIntrinsicWidth() + 10;
                }
                dragHelper.settleCapturedViewAt(finishRight, 0);
            } else if ((trackingEdge & 2) != 0) {
                int finishLeft = 0;
                if (xvel < 0 || (xvel == 0 && scrollPercent > 0.4f)) {
                    finishLeft = -(childWidth + rightShadow.getIntrinsicWidth() + 10);
                }
                dragHelper.settleCapturedViewAt(finishLeft, 0);
            } else {
                dragHelper.settleCapturedViewAt(0, 0);
            }
            captured=false;
            requestLayout();
        }

        @Override
        public boolean tryCaptureView(View view, int pointerId) {
            Logger2.log("swipe", "tryCaptureView");
            // Capture needs a touch on an edge in edgeOrientation. Left is preferred when both
            // edges are touched, and the captured view becomes contentView for drawChild.
            boolean ret = dragHelper.isEdgeTouched(edgeOrientation, pointerId);
            if (ret) {
                if (dragHelper.isEdgeTouched(1, pointerId)) {
                    trackingEdge = 1;
                } else if (dragHelper.isEdgeTouched(2, pointerId)) {
                    trackingEdge = 2;
                }

                contentView = view;
                captured = true;
            }
            return ret;

        }

        @Override
        public void onEdgeTouched(int edgeFlags, int pointerId) {
            Logger2.log("swipe", "onEdgeTouched");

            super.onEdgeTouched(edgeFlags, pointerId);
            // Edges outside edgeOrientation are ignored, so trackingEdge keeps its earlier value.
            if ((edgeOrientation & edgeFlags) != 0) {
                trackingEdge = edgeFlags;
            }
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            Logger2.log("swipe", "getViewHorizontalDragRange");
            // A non-zero horizontal range lets the helper start a horizontal drag once touch slop
            // is passed; the vertical range of 0 below rules out vertical drags.
            return child.getWidth();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return 0;
        }


    }





}
