/*
 * Lays out children left to right in wrapped rows, like tags, up to maxLines rows. onMeasure
 * measures every child and keeps only those that fit within the layout's width once padding and
 * margins are added. arrangeRows then computes each kept child's rectangle into childBounds and
 * totals contentWidth and contentHeight. onLayout only applies the stored rectangles, so a measure
 * pass must come first. Children carry MarginLayoutParams, which the generateLayoutParams
 * overrides supply and the measuring code casts to.
 */
package com.aldenex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.aldenex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LabelLayout extends ViewGroup implements View.OnClickListener
{
    public LabelLayout(Context context) {
        this(context, null);
    }

    public LabelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    public static class Adapter
    {
    }

    public interface OnItemClickListener{
    }

    /**
     * Child rectangle in this layout's coordinates, computed during measure and applied in
     * onLayout.
     */
    private static final class Bounds {
        int left;
        int top;
        int right;
        int bottom;

        Bounds(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }

    private class Marker{
    }

    /**
     * Children past this row count get no bounds; XML may override the default of 3.
     */
    private int maxLines = 3;
    private int spacing;
    private int linePadding;
    private int layoutResId;
    /**
     * Children that passed the width filter in onMeasure, in child order; rebuilt on each measure.
     */
    private List<View> visibleViews = new ArrayList<>();
    /**
     * Bounds per child from the last arrangeRows; children left out are not positioned by
     * onLayout.
     */
    private Map<View, Bounds> childBounds = new HashMap<>();
    /**
     * Running totals, reset to the paddings at the start of onMeasure and grown by arrangeRows.
     */
    private int contentHeight, contentWidth;
    private Marker marker = new Marker();


    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Every generateLayoutParams variant returns MarginLayoutParams, because onMeasure and
        // arrangeRows cast child params to that type.
        return new MarginLayoutParams(p);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(super.generateDefaultLayoutParams());
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    private int dpToPx(float dps) {
        // Rounds half up for positive values: at density 1.5, 5 dp gives 7.5 + 0.5 = 8 px.
        return (int) (dps * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.LabelLayout);
        // Styleable entries are read by index. linePadding is already in pixels, while spacing is
        // an integer in dp converted here.
        linePadding = (int) attributes.getDimension(2, 0);
        spacing = dpToPx(attributes.getInt(0, 0));
        layoutResId = attributes.getResourceId(3, 0);
        maxLines = attributes.getInt(1, 3);
        attributes.recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    private void resetLayout() {
    }

    /**
     * Computes bounds for visibleViews into childBounds. Each row is linePadding above and below
     * plus its tallest child with vertical margins. Row heights are added to contentHeight, and
     * every row widens contentWidth.
     */
    private void arrangeRows() {
        // parentWidth is the width left in the current row; it shrinks by each placed child's
        // width with margins.
        int parentWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int maxHeight = 0;
        int topOffset = 0;
        int left = 0;
        int top, right, bottom, lineHeight, childWidth;
        int line = 1;
        boolean isFirstInLine = true;
        View child;
        ViewGroup.MarginLayoutParams childLayout;
        for(int i = 0; i < visibleViews.size(); i++) {
            child = visibleViews.get(i);
            childLayout = (ViewGroup.MarginLayoutParams)child.getLayoutParams();
            childWidth = childLayout.leftMargin + child.getMeasuredWidth() + childLayout.rightMargin;
            // if the newly added child causes this line to exceed the parent layout, new line it up
            if(childLayout.leftMargin + child.getMeasuredWidth() > parentWidth) {
                // The first child never raises line here, because maxHeight and topOffset are
                // still 0. Example: with 300 px free and three 120 px children without margins,
                // the third child sees only 60 px left, and since 120 > 60 it starts row 2.
                topOffset += maxHeight;
                if (topOffset != 0)
                    line++;
                isFirstInLine = true;
                maxHeight = 0;
                parentWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            }
            // Stops at the first child of row maxLines + 1; that child and all later ones get no
            // bounds.
            if (line > maxLines)
                break;
            if(isFirstInLine) {
                isFirstInLine = false;
                left = getPaddingLeft() + childLayout.leftMargin;
                // remember the widest finished line before starting a new one
                if (lineWidth > contentWidth)
                    contentWidth = lineWidth;
                lineWidth = getPaddingLeft() + getPaddingRight() + childWidth;
            } else {
                View prev = visibleViews.get(i - 1);
                ViewGroup.MarginLayoutParams prevLayout = (ViewGroup.MarginLayoutParams)prev.getLayoutParams();
                // The next left edge is the previous left plus its width, its right margin and
                // this child's left margin; no spacing is added.
                left += prev.getMeasuredWidth() + prevLayout.rightMargin + childLayout.leftMargin;
                lineWidth += childWidth;
            }
            top = getPaddingTop() + topOffset + linePadding + childLayout.topMargin;
            right = left + child.getMeasuredWidth();
            bottom = top + child.getMeasuredHeight();
            // The row height is the tallest child plus its margins, with linePadding above and
            // below.
            lineHeight = linePadding * 2 + childLayout.topMargin + child.getMeasuredHeight() + childLayout.bottomMargin;
            if (lineHeight > maxHeight) {
                maxHeight = lineHeight;
            }

            parentWidth -= childWidth;
            if (childBounds.containsKey(child)) {
                childBounds.remove(child);
            }
            childBounds.put(child, new Bounds(left, top, right, bottom));
        }
        // Counts the last row, which no later row start can record.
        if (lineWidth > contentWidth)
            contentWidth = lineWidth;
        // Adds to the padding total set in onMeasure, which must be reset before each call.
        contentHeight += topOffset + maxHeight;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Positions only the children that have stored bounds; the given l, t, r and b are not
        // used.
        Set<View> childs = childBounds.keySet();
        for (View child : childs) {
            Bounds bounds = childBounds.get(child);
            child.layout(bounds.left, bounds.top, bounds.right, bounds.bottom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sets a provisional size first, so getMeasuredWidth is valid for the filter below and in
        // arrangeRows.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        contentWidth = getPaddingLeft() + getPaddingRight();
        contentHeight = getPaddingTop() + getPaddingBottom();
        int count = getChildCount();
        visibleViews.clear();
        childBounds.clear();
        View child;
        ViewGroup.MarginLayoutParams ml;
        for(int i = 0; i < count; i++) {
            child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            ml = (MarginLayoutParams) child.getLayoutParams();
            // A child must be strictly narrower than the measured width once padding and margins
            // are added; wider children are left out entirely.
            if (getPaddingLeft() + ml.leftMargin + child.getMeasuredWidth() + ml.rightMargin + getPaddingRight() < getMeasuredWidth() && !visibleViews.contains(child)) {
                visibleViews.add(child);
            }
        }

        arrangeRows();


        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        // If only one dimension is EXACTLY, the other takes the content size. If both are, neither
        // branch runs and the size from the first super.onMeasure stays.
        if(widthSpecMode == MeasureSpec.EXACTLY || heightSpecMode == MeasureSpec.EXACTLY) {
            if(widthSpecMode != MeasureSpec.EXACTLY)
                setMeasuredDimension(contentWidth, getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
            // Unless the height is set to "match_parent" (exactly),
            // set the height to our wrap parent
            else if(heightSpecMode != MeasureSpec.EXACTLY)
                setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), contentHeight);
        } else {
            // With neither dimension exact, such as wrap_content on both, the default ViewGroup
            // size is used, not the content size.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setAdapter(Adapter adapter) {
        resetLayout();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
    }

    public void setLinePadding(int linePadding) {
        // Takes dp, unlike the XML attribute, which is read in pixels; the new value applies on
        // the next measure pass, since no layout is requested here.
        this.linePadding = dpToPx(linePadding);
    }

    @Override
    public void onClick(View v) {
    }
}
