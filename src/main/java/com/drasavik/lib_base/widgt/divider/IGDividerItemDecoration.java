/*
 * Draws per-item dividers for a RecyclerView. A subclass returns a four-sided config for each
 * layout position, and the base class first reserves space for it and then paints it. The order of
 * outRect.set shows that first, second, third and fourth stand for left, top, right and bottom.
 * Widths and paddings are in dp and are converted with ScreenUtils.dpToPx on each call. A null
 * config is replaced by a default DividerBuilder build in both getItemOffsets and onDraw, so the
 * space reserved and the lines painted always come from the same config.
 */
package com.drasavik.lib_base.widgt.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.core.CmQuad;
import com.app.core.ScreenUtils;
import com.app.core.DividerBuilder;

/**
 * Description: Divider Item
 */
public abstract class IGDividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * One Paint serves every rectangle, and its color is set again just before each draw.
     */
    private Paint paint;
    private Context context;

    public IGDividerItemDecoration(Context context) {
        this.context = context;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Return the divider configuration of specific position
     *
     * @param i
     * @return CmQuad
     */
    public abstract CmQuad getDivider(int i);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)view.getLayoutParams();
        // The position from the last layout pass is used, so the offsets match the children that
        // onDraw later finds.
        CmQuad dividers = getDivider(layoutParams.getViewLayoutPosition());
        if (dividers == null) {
            dividers = new DividerBuilder().build();
        }
        // The arguments go in left, top, right, bottom order. A hidden side reserves 0; for
        // example, a visible top of width 1 dp reserves dpToPx(1) pixels above the item.
        outRect.set(
                dividers.getFirst().isVisible() ? ScreenUtils.dpToPx(context, dividers.getFirst().getWidth()) : 0,
                dividers.getSecond().isVisible() ? ScreenUtils.dpToPx(context, dividers.getSecond().getWidth()) : 0,
                dividers.getThird().isVisible() ? ScreenUtils.dpToPx(context, dividers.getThird().getWidth()) : 0,
                dividers.getFourth().isVisible() ? ScreenUtils.dpToPx(context, dividers.getFourth().getWidth()) : 0
        );

    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        // Only children attached to the parent are visited, so off-screen items get no dividers.
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)child.getLayoutParams();
            CmQuad dividers = getDivider(layoutParams.getViewLayoutPosition());
            if (dividers == null) {
                dividers = new DividerBuilder().build();
            }
            if (dividers.getFirst().isVisible()) {
                int thickness = ScreenUtils.dpToPx(context, dividers.getFirst().getWidth());
                // The start and end paddings are passed as marginTop and marginBottom even for
                // horizontal lines, where they trim the left and right ends instead.
                int marginTop = ScreenUtils.dpToPx(context, dividers.getFirst().getStartPadding());
                int marginBottom = ScreenUtils.dpToPx(context, dividers.getFirst().getEndPadding());
                drawLeftDivider(child, canvas, parent, dividers.getFirst().getColor(), thickness, marginTop, marginBottom);
            }
            if (dividers.getSecond().isVisible()) {
                int thickness = ScreenUtils.dpToPx(context, dividers.getSecond().getWidth());
                int marginTop = ScreenUtils.dpToPx(context, dividers.getSecond().getStartPadding());
                int marginBottom = ScreenUtils.dpToPx(context, dividers.getSecond().getEndPadding());
                drawTopDivider(child, canvas, parent, dividers.second.getColor(), thickness, marginTop, marginBottom);
            }
            if (dividers.getThird().isVisible()) {
                int thickness = ScreenUtils.dpToPx(context, dividers.getThird().getWidth());
                int marginTop = ScreenUtils.dpToPx(context, dividers.getThird().getStartPadding());
                int marginBottom = ScreenUtils.dpToPx(context, dividers.getThird().getEndPadding());
                drawRightDivider(child, canvas, parent, dividers.getThird().getColor(), thickness, marginTop, marginBottom);
            }
            if (dividers.getFourth().isVisible()) {
                int thickness = ScreenUtils.dpToPx(context, dividers.getFourth().getWidth());
                int marginTop = ScreenUtils.dpToPx(context, dividers.getFourth().getStartPadding());
                int marginBottom = ScreenUtils.dpToPx(context, dividers.getFourth().getEndPadding());
                drawBottomDivider(child, canvas, parent, dividers.getFourth().getColor(), thickness, marginTop, marginBottom);
            }
        }
    }


    /**
     * A start padding of 0 or less becomes -thickness, which extends the start of the line one
     * thickness beyond the item's outer edge. An end padding of 0 or less becomes +thickness,
     * which extends the far end the same way, and a positive end padding is negated so that it
     * pulls that end inward. Example: thickness 2 with paddings 0 and 0 spans from left - 2 to
     * right + 2 and covers the corners, while paddings 10 and 10 give left + 10 to right - 10.
     */
    private void drawBottomDivider(View child, Canvas canvas, RecyclerView parent, int color, int thickness, int marginTop, int marginBottom) {
        if (marginTop <= 0) {
            marginTop = -thickness;
        }
        if (marginBottom <= 0) {
            marginBottom = thickness;
        } else {
            marginBottom = -marginBottom;
        }

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)child.getLayoutParams();
        int left, right, top;
        left = child.getLeft() - layoutParams.leftMargin + marginTop;
        right = child.getRight() + layoutParams.rightMargin + marginBottom;
        // The line starts at the child's outer bottom margin edge. That is the band getItemOffsets
        // reserved, since both use the same width.
        top = child.getBottom() + layoutParams.bottomMargin;
        paint.setColor(color);
        canvas.drawRect(left, top, right, top + thickness, paint);

    }

    private void drawRightDivider(View child, Canvas canvas, RecyclerView parent, int color, int thickness, int marginTop, int marginBottom) {
        if (marginTop <= 0) {
            marginTop = -thickness;
        }
        if (marginBottom <= 0) {
            marginBottom = thickness;
        } else {
            marginBottom = -marginBottom;
        }
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)child.getLayoutParams();
        int left, top, bottom;
        top = child.getTop() - layoutParams.topMargin + marginTop;
        bottom = child.getBottom() + layoutParams.bottomMargin + marginBottom;
        // The vertical line is placed just right of the child's outer right margin, and the
        // adjusted paddings move its top and bottom ends.
        left = child.getRight() + layoutParams.rightMargin;
        paint.setColor(color);
        canvas.drawRect(left, top, left + thickness, bottom, paint);
    }

    private void drawLeftDivider(View child, Canvas canvas, RecyclerView parent, int color, int thickness, int marginTop, int marginBottom) {

        if (marginTop <= 0) {
            marginTop = -thickness;
        }
        if (marginBottom <= 0) {
            marginBottom = thickness;
        } else {
            marginBottom = -marginBottom;
        }
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)child.getLayoutParams();
        int left, top, bottom;
        top = child.getTop() - layoutParams.topMargin + marginTop;
        bottom = child.getBottom() + layoutParams.bottomMargin + marginBottom;
        left = child.getLeft() - layoutParams.leftMargin;
        paint.setColor(color);
        // The rectangle runs from left - thickness to left, so it fills the band reserved to the
        // left of the child's outer left margin.
        canvas.drawRect(left - thickness, top, left, bottom, paint);
    }

    private void drawTopDivider(View child, Canvas canvas, RecyclerView parent, int color, int thickness, int marginTop, int marginBottom) {
        if (marginTop <= 0) {
            marginTop = -thickness;
        }
        if (marginBottom <= 0) {
            marginBottom = thickness;
        } else {
            marginBottom = -marginBottom;
        }


        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)child.getLayoutParams();
        int left, right, top;
        left = child.getLeft() - layoutParams.leftMargin + marginTop;
        right = child.getRight() + layoutParams.rightMargin + marginBottom;
        top = child.getTop() - layoutParams.topMargin;
        paint.setColor(color);
        // The rectangle ends at the child's outer top edge, so it fills the thickness reserved
        // above the item.
        canvas.drawRect(left, top - thickness, right, top, paint);

    }


}
