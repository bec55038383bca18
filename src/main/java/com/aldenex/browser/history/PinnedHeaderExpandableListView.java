package com.aldenex.browser.history;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView that keeps the header of the first visible group pinned at its top; the
 * next group's row pushes it up as it arrives. The listener supplies the header view and fills it
 * in for a group position (-1 when no group is visible).
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    public interface HeaderUpdateListener {
        View getPinnedHeaderView();

        void onHeaderUpdate(View headerView, int firstVisibleGroupPos);
    }

    private View headerView;
    private int headerWidth;
    private int headerHeight;
    private OnScrollListener scrollListener;
    private HeaderUpdateListener headerUpdateListener;
    private OnGroupClickListener groupClickListener;
    private boolean headerGroupClickable = true;

    public PinnedHeaderExpandableListView(Context context) {
        super(context);
        super.setOnScrollListener(this);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);
    }

    /**
     * The list keeps itself as its scroll listener and passes the events on to this one.
     */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        scrollListener = l;
    }

    /**
     * isHeaderGroupClickable tells whether a tap on the pinned header clicks its group.
     */
    public void setOnGroupClickListener(OnGroupClickListener onGroupClickListener, boolean isHeaderGroupClickable) {
        groupClickListener = onGroupClickListener;
        headerGroupClickable = isHeaderGroupClickable;
        super.setOnGroupClickListener(onGroupClickListener);
    }

    public void setOnHeaderUpdateListener(HeaderUpdateListener listener) {
        headerUpdateListener = listener;
        if (listener == null) {
            headerView = null;
            headerWidth = headerHeight = 0;
            return;
        }
        headerView = listener.getPinnedHeaderView();
        listener.onHeaderUpdate(headerView, firstVisibleGroup());
        requestLayout();
        postInvalidate();
    }

    private int firstVisibleGroup() {
        return getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerView != null) {
            int delta = headerView.getTop();
            headerView.layout(0, delta, headerWidth, headerHeight + delta);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerView != null) {
            drawChild(canvas, headerView, getDrawingTime());
        }
    }

    /**
     * Touches on the pinned header do not reach the row drawn under it. When header clicks are
     * on, lifting the finger there clicks the header's group, which toggles it unless the group
     * click listener consumes the click.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (headerView != null && ev.getY() >= headerView.getTop() && ev.getY() <= headerView.getBottom()) {
            int group = firstVisibleGroup();
            if (ev.getAction() == MotionEvent.ACTION_UP && headerGroupClickable && group >= 0) {
                long id = getExpandableListAdapter().getGroupId(group);
                if (groupClickListener == null || !groupClickListener.onGroupClick(this, headerView, group, id)) {
                    if (isGroupExpanded(group)) {
                        collapseGroup(group);
                    } else {
                        expandGroup(group);
                    }
                }
            }
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Pins the first visible group's header; when the next group starts within the header's
     * height, the header is moved up by the overlap.
     */
    protected void refreshHeader() {
        if (headerView == null) {
            return;
        }
        int firstVisiblePos = getFirstVisiblePosition();
        int firstVisibleGroupPos = firstVisibleGroup();
        int nextGroupPos = getPackedPositionGroup(getExpandableListPosition(firstVisiblePos + 1));
        View next = getChildAt(1);
        if (nextGroupPos == firstVisibleGroupPos + 1 && next != null && next.getTop() <= headerHeight) {
            int delta = headerHeight - next.getTop();
            headerView.layout(0, -delta, headerWidth, headerHeight - delta);
        } else {
            headerView.layout(0, 0, headerWidth, headerHeight);
        }
        if (headerUpdateListener != null) {
            headerUpdateListener.onHeaderUpdate(headerView, firstVisibleGroupPos);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount > 0) {
            refreshHeader();
        }
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
