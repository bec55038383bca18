/*
 * Turns touch events on a DragSortListView into drag, swipe-to-remove and tap-to-remove actions,
 * and also acts as the list's float-view manager. onTouch passes every event to a gesture detector
 * that calls back into this class. While a swipe-enabled drag runs in touch mode 1, it also passes
 * them to a second detector that only watches for flings. onDown hit-tests the drag, click and
 * fling handles and records the row's offset in itemLeft and itemTop, and onDown, onScroll or
 * onLongPress then call startDrag depending on dragStartMode. The swiping, dragging and swipeX
 * fields are shared between these callbacks and are cleared on release or cancel.
 */
package com.app.core;

import android.graphics.Point;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.mobeta.android.dslv.DragSortListView;

public class DragSortTouchHandler
        extends com.mobeta.android.dslv.SimpleFloatViewManager implements View.OnTouchListener, GestureDetector.OnGestureListener {
    /**
     * Holds the result of the list's startDrag; while true, onScroll starts nothing new and the
     * fling detector receives events.
     */
    private boolean dragging;
    /**
     * Minimum horizontal fling speed, in pixels per second as GestureDetector reports it, for a
     * fling to end a swipe with removal.
     */
    private float flingVelocity;
    private GestureDetector gestureDetector;
    private GestureDetector swipeDetector;
    /**
     * Reused scratch array for getLocationOnScreen, holding x then y.
     */
    protected int[] screenLocation;
    /**
     * Left and top of the row last hit by getHitPosition; the touch offsets passed to startDrag
     * are measured from them.
     */
    protected int itemLeft;
    protected int itemTop;
    private DragSortListView listView;
    /**
     * 0 starts a drag on down, 1 after vertical movement beyond touch slop, 2 on long press.
     */
    private int dragStartMode;
    private boolean dragEnabled;
    private int dragHandleId;
    private boolean swipeEnabled;
    private int clickHandleId;
    private int flingHandleId;
    /**
     * 1 lets the fling handle start swipes; 0 with swiping enabled makes a tap on the click handle
     * remove the row.
     */
    private int touchMode;
    /**
     * True from the scroll that starts a swipe until a fling, release or cancel.
     */
    private boolean swiping;
    /**
     * Positions here include header rows; -1 means the touch hit no matching handle.
     */
    private int dragPosition;
    private int swipePosition;
    private int tapPosition;
    /**
     * Down coordinates recorded by onTouch, used by onLongPress to compute the drag offset.
     */
    private int touchX;
    private int touchY;
    /**
     * Cleared when vertical movement on a swipe-only row exceeds slop, so the rest of that gesture
     * can no longer start a swipe.
     */
    private boolean scrollActive;
    private int swipeX;
    private int touchSlop;
    private GestureDetector.OnGestureListener flingListener;

    /**
     * Defaults are set first; the trailing setters then overwrite dragStartMode and touchMode with
     * the passed values.
     */
    public DragSortTouchHandler( DragSortListView listView, int dragHandleId, int dragStartMode, int touchMode, int clickHandleId, int flingHandleId) {
        super(listView);
        this.screenLocation = new int[2];
        this.dragStartMode = 0;
        this.dragEnabled = true;
        this.swipeEnabled = false;
        this.swiping = false;
        this.dragPosition = -1;
        this.swipePosition = -1;
        this.tapPosition = -1;
        this.dragging = false;
        this.flingVelocity = 500.0f;
        this.flingListener = (GestureDetector.OnGestureListener) new   GestureDetector.SimpleOnGestureListener() {
            public final boolean onFling( MotionEvent e1,  MotionEvent e2, float velocityX, float velocityY) {
                if (DragSortTouchHandler.this.swipeEnabled && DragSortTouchHandler.this.swiping) {
                    // A fling faster than flingVelocity removes the row unless the float view has
                    // already moved more than a fifth of the list width the other way. For
                    // example, width 1000 gives 200, so a rightward fling with swipeX -100 removes
                    // the row, but with swipeX -300 it does not.
                    final int threshold = DragSortTouchHandler.this.listView.getWidth() / 5;
                    if (velocityX > DragSortTouchHandler.this.flingVelocity) {
                        if (DragSortTouchHandler.this.swipeX > -threshold) {
                            DragSortTouchHandler.this.listView.stopDragWithVelocity(true, velocityX);
                        }
                    }
                    else if (velocityX < -DragSortTouchHandler.this.flingVelocity) {
                        if (DragSortTouchHandler.this.swipeX < threshold) {
                            DragSortTouchHandler.this.listView.stopDragWithVelocity(true, velocityX);
                        }
                    }
                    // Cleared even when nothing is removed, so the half-width check on release in
                    // onTouch is skipped for this gesture.
                    DragSortTouchHandler.this.swiping = false;
                }
                return false;
            }
        };
        this.listView = listView;
        // This detector receives every gesture; the second one, with long press turned off, only
        // serves flingListener.
        this.gestureDetector = new GestureDetector(listView.getContext(), (GestureDetector.OnGestureListener)this);
        (this.swipeDetector = new GestureDetector(listView.getContext(), this.flingListener)).setIsLongpressEnabled(false);
        this.touchSlop = ViewConfiguration.get(listView.getContext()).getScaledTouchSlop();
        this.dragHandleId = dragHandleId;
        this.clickHandleId = clickHandleId;
        this.flingHandleId = flingHandleId;
        this.setTouchMode(touchMode);
        this.setDragStartMode(dragStartMode);
    }

    /**
     * Only touch mode 1 yields a swipe position; in any other mode this returns -1.
     */
    public int getSwipePosition( MotionEvent ev) {
        if (this.touchMode == 1) {
            return this.getFlingHandlePosition(ev);
        }
        return -1;
    }

    /**
     * Returns the position under the touch only for a content row, not a header or footer. The raw
     * screen point must also lie inside the view with the given id in that row, where id 0 means
     * the row itself. On a hit it records the row's left and top for the offset math in startDrag.
     */
    public int getHitPosition( MotionEvent ev, int id) {
        final int x = (int)ev.getX();
        final int y = (int)ev.getY();
        final int pointToPosition = this.listView.pointToPosition(x, y);
        final int headerViewsCount = this.listView.getHeaderViewsCount();
        final int footerViewsCount = this.listView.getFooterViewsCount();
        final int count = this.listView.getCount();
        if (pointToPosition != -1 && pointToPosition >= headerViewsCount && pointToPosition < count - footerViewsCount) {
            final View childAt = this.listView.getChildAt(pointToPosition - this.listView.getFirstVisiblePosition());
            final int rawX = (int)ev.getRawX();
            final int rawY = (int)ev.getRawY();
            View viewById;
            if (id == 0) {
                viewById = childAt;
            }
            else {
                viewById = childAt.findViewById(id);
            }
            if (viewById != null) {
                viewById.getLocationOnScreen(this.screenLocation);
                final int[] screenLocation = this.screenLocation;
                final int left = screenLocation[0];
                // The bounds are exclusive, so a touch exactly on the view's edge counts as a
                // miss.
                if (rawX > left && rawY > screenLocation[1] && rawX < left + viewById.getWidth() && rawY < this.screenLocation[1] + viewById.getHeight()) {
                    this.itemLeft = childAt.getLeft();
                    this.itemTop = childAt.getTop();
                    return pointToPosition;
                }
            }
        }
        return -1;
    }

    public void setSwipeEnabled(boolean enabled) {
        this.swipeEnabled = enabled;
    }

    /**
     * Called by the list as the float view moves; the x position is kept only during a swipe, for
     * the fling and release checks against the list width.
     */
    @Override
    public void onDragFloatView( View floatView,  Point floatPoint,  Point touchPoint) {
        if (this.swipeEnabled && this.swiping) {
            this.swipeX = floatPoint.x;
        }
    }

    public int getDragHandlePosition( MotionEvent ev) {
        return this.getHitPosition(ev, this.dragHandleId);
    }

    public int getFlingHandlePosition( MotionEvent ev) {
        return this.getHitPosition(ev, this.flingHandleId);
    }

    public void setDragStartMode(int dragStartMode) {
        this.dragStartMode = dragStartMode;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    public void setTouchMode(int touchMode) {
        this.touchMode = touchMode;
    }

    /**
     * Subtracts the header count before calling the list, and stores the result in dragging. The
     * flags are 0xC only when dragging is enabled and no swipe runs; a swipe passes 0x3, because
     * its base is 0.
     */
    public boolean startDrag(int position, final int deltaX, final int deltaY) {
        // drag flags passed to the list view
        int baseFlags = 0;
        if (this.dragEnabled && !this.swiping) {
            baseFlags = 0x0 | 0xC;
        }
        int flags;
        if (this.swipeEnabled && this.swiping) {
            flags = (baseFlags | 0x1 | 0x2);
        }
        else {
            flags = baseFlags;
        }
        return this.dragging = this.listView.startDrag(position - this.listView.getHeaderViewsCount(), flags, deltaX, deltaY);
    }

    /**
     * Sets up the new gesture's positions and resets the swipe state. With dragStartMode 0 the
     * drag starts at once, offset by the touch point inside the row: a touch at y 350 on a row
     * with top 300 gives deltaY 50. Returns true so the gesture keeps being reported.
     */
    @Override
    public boolean onDown( MotionEvent e) {
        if (this.swipeEnabled && this.touchMode == 0) {
            this.tapPosition = this.getHitPosition(e, this.clickHandleId);
        }
        this.dragPosition = this.getTouchPosition(e);
        if (this.dragPosition != -1 && this.dragStartMode == 0) {
            this.startDrag(this.dragPosition,  (int) e.getX() - this.itemLeft,  (int) e.getY() - this.itemTop);
        }
        this.swiping = false;
        this.scrollActive = true;
        this.swipeX = 0;
        this.swipePosition = this.getSwipePosition(e);
        return true;
    }

    public final boolean onFling( MotionEvent e1,  MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Drag start mode 2 gives haptic feedback and starts the drag from the down point recorded in
     * onTouch.
     */
    public void onLongPress( MotionEvent e) {
        if (this.dragPosition != -1 && this.dragStartMode == 2) {
            this.listView.performHapticFeedback(0);
            this.startDrag(this.dragPosition, this.touchX - this.itemLeft, this.touchY - this.itemTop);
        }
    }

    /**
     * While nothing is dragging, chooses between drag and swipe by comparing the distance moved
     * since down with touch slop. Vertical movement starts a drag in mode 1, and horizontal
     * movement starts a swipe. On a row found only through the fling handle, vertical movement
     * clears scrollActive instead. Always returns false.
     */
    @Override
    public boolean onScroll( MotionEvent e1,  MotionEvent e2, float distanceX, float distanceY) {
        // Without both events no distance can be measured.
        if (e1 == null || e2 == null) {
            return false;
        }
        final int startX = (int)e1.getX();
        final int startY = (int)e1.getY();
        final int endX = (int)e2.getX();
        final int endY = (int)e2.getY();
        // The offsets are measured from the row found on down, not from the start point of the
        // scroll.
        final int deltaX = endX - this.itemLeft;
        final int deltaY = endY - this.itemTop;
        if (this.scrollActive && !this.dragging) {
            if (this.dragPosition != -1 || this.swipePosition != -1) {
                if (this.dragPosition != -1) {
                    if (this.dragStartMode == 1 && Math.abs(endY - startY) > this.touchSlop && this.dragEnabled) {
                        this.startDrag(this.dragPosition, deltaX, deltaY);
                    }
                    else if (this.dragStartMode != 0 && Math.abs(endX - startX) > this.touchSlop && this.swipeEnabled) {
                        // Set before startDrag so that the swipe flags are chosen.
                        this.swiping = true;
                        this.startDrag(this.swipePosition, deltaX, deltaY);
                    }
                }
                else if (this.swipePosition != -1) {
                    if (Math.abs(endX - startX) > this.touchSlop && this.swipeEnabled) {
                        this.swiping = true;
                        this.startDrag(this.swipePosition, deltaX, deltaY);
                    }
                    else if (Math.abs(endY - startY) > this.touchSlop) {
                        this.scrollActive = false;
                    }
                }
            }
        }
        return false;
    }

    public void onShowPress( MotionEvent e) {
    }

    /**
     * Tap-to-remove: a tap that went down on the click handle removes that row, with the header
     * count subtracted.
     */
    @Override
    public boolean onSingleTapUp( MotionEvent e) {
        if (this.swipeEnabled && this.touchMode == 0 && this.tapPosition != -1) {
            this.listView.removeItem(this.tapPosition - this.listView.getHeaderViewsCount());
        }
        return true;
    }

    /**
     * Does nothing while the list has dragging off or has intercepted the gesture; returns false
     * so the list still handles every event itself.
     */
    public boolean onTouch( View v,  MotionEvent ev) {
        if (!this.listView.isDragEnabled()) {
            return false;
        }
        if (this.listView.listViewIntercepted()) {
            return false;
        }
        // The detectors run before the switch, so on release a fling has already cleared swiping
        // and the half-width check below is skipped.
        this.gestureDetector.onTouchEvent(ev);
        if (this.swipeEnabled && this.dragging && this.touchMode == 1) {
            this.swipeDetector.onTouchEvent(ev);
        }
        // Masking keeps only the action type: 0 is down, 1 up, 3 cancel.
        switch (ev.getAction() & 0xFF) {
            case 0: {
                this.touchX = (int)ev.getX();
                this.touchY = (int)ev.getY();
                break;
            }
            // Without a fling, a swipe released beyond half the list width removes the row; a
            // width of 1000 needs an absolute swipeX over 500.
            case 1: {
                if (this.swipeEnabled && this.swiping) {
                    int abs;
                    if (this.swipeX < 0) {
                        abs = -this.swipeX;
                    }
                    else {
                        abs = this.swipeX;
                    }
                    if (abs > this.listView.getWidth() / 2) {
                        this.listView.stopDragWithVelocity(true, 0.0f);
                    }
                }
            }
            // release falls through to reset the gesture state
            case 3: {
                this.swiping = false;
                this.dragging = false;
                break;
            }
        }
        return false;
    }
    public int getTouchPosition(MotionEvent ev) {
        return getDragHandlePosition(ev);
    }
}
