package com.aldenex.homepages.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.app.core.NavSiteProvider;

/**
 * The nav-site edit grid. After startDrag the pressed item follows the finger as an image; the
 * items it passes over are moved through the NavSiteProvider adapter, and the drop renumbers
 * the moved range. Sites locked from remote neither start a drag nor give up their place.
 */
public class DragGridView extends GridView {

    private final Paint dragPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap dragBitmap;
    private int startPosition = INVALID_POSITION;
    private int dragPosition = INVALID_POSITION;
    private float touchX;
    private float touchY;
    private float offsetX;
    private float offsetY;

    public DragGridView(Context context) {
        super(context);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private NavSiteProvider provider() {
        ListAdapter adapter = getAdapter();
        return adapter instanceof NavSiteProvider ? (NavSiteProvider) adapter : null;
    }

    /** Lifts the item at position under the finger; a locked item is not lifted. */
    public void startDrag(int position, boolean locked) {
        View child = getChildAt(position - getFirstVisiblePosition());
        if (locked || child == null || provider() == null) {
            return;
        }
        dragBitmap = Bitmap.createBitmap(Math.max(1, child.getWidth()), Math.max(1, child.getHeight()), Bitmap.Config.ARGB_8888);
        child.draw(new Canvas(dragBitmap));
        offsetX = touchX - child.getLeft();
        offsetY = touchY - child.getTop();
        startPosition = position;
        dragPosition = position;
        child.setVisibility(INVISIBLE);
        invalidate();
    }

    private boolean isDragging() {
        return dragBitmap != null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        touchX = ev.getX();
        touchY = ev.getY();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isDragging() || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isDragging()) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveTo((int) ev.getX(), (int) ev.getY());
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                break;
            default:
                break;
        }
        return true;
    }

    /** Moves the lifted item into the place under the point, unless that place is locked. */
    private void moveTo(int x, int y) {
        NavSiteProvider provider = provider();
        int target = pointToPosition(x, y);
        if (provider == null || target == INVALID_POSITION || target == dragPosition
                || provider.isItemLocked(target)) {
            return;
        }
        provider.moveItem(dragPosition, target);
        dragPosition = target;
    }

    private void endDrag() {
        NavSiteProvider provider = provider();
        if (provider != null) {
            provider.setItemAt(startPosition, dragPosition);
        }
        dragBitmap = null;
        startPosition = INVALID_POSITION;
        dragPosition = INVALID_POSITION;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(VISIBLE);
        }
        invalidate();
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // The place of the lifted item stays empty while it is dragged.
        for (int i = 0; i < getChildCount(); i++) {
            boolean lifted = isDragging() && getFirstVisiblePosition() + i == dragPosition;
            getChildAt(i).setVisibility(lifted ? INVISIBLE : VISIBLE);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (isDragging()) {
            canvas.drawBitmap(dragBitmap, touchX - offsetX, touchY - offsetY, dragPaint);
        }
    }
}
