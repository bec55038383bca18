package com.viewpagerindicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A ViewGroup that arranges its children in a horizontal or vertical
 * {@link LinearLayout}, and draws a divider between each child view.
 * <p>
 * See {@link LinearLayout} for more information about linear layouts.
 */
class DividerLinearLayout extends LinearLayout {

    /**
     * Order matters: the constructor reads these by index (0 divider, 1 showDividers, 2
     * dividerPadding).
     */
    private static final int[] DIVIDER_ATTRS = new int[] {
        android.R.attr.divider,
        android.R.attr.showDividers,
        android.R.attr.dividerPadding,
    };

    /**
     * Create a new DividerLinearLayout.
     *
     * @param context The Context the view is running in, through which it can
     *        access the current theme, resources, etc.
     * @param defStyle The default style attribute to apply to this view. If 0,
     *        no style will be applied (beyond what is included in the theme).
     *        Its value is retrieved from the current theme.
     */
    public DividerLinearLayout(Context context, int defStyle) {
        super(context);

        // With a null attribute set, values come only from the defStyle theme attribute; unset
        // entries use the defaults below.
        final TypedArray a = context.obtainStyledAttributes(null, DIVIDER_ATTRS, defStyle, 0);
        setDividerDrawable(a.getDrawable(0));
        dividerPadding = a.getDimensionPixelSize(2, 0);
        // Defaults to none, so no divider shows unless the style sets the middle flag.
        showDividers = a.getInteger(1, SHOW_DIVIDER_NONE);

        // The TypedArray must be recycled once read.
        a.recycle();
    }

    private void drawVerticalDividers(Canvas canvas) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child != null && child.getVisibility() != GONE &&
                hasDividerBeforeChildAt(i)) {
                final LayoutParams lp = (LayoutParams) child.getLayoutParams();
                // Drawn in the left margin that measureChildWithMargins reserved for the divider.
                drawVerticalDivider(canvas, child.getLeft() - lp.leftMargin);
            }
        }

        if (hasDividerBeforeChildAt(count)) {
            final View child = getChildAt(count - 1);
            int position;
            if (child == null) {
                position = getWidth() - getPaddingRight() - dividerWidth;
            } else {
                position = child.getRight();
            }
            drawVerticalDivider(canvas, position);
        }
    }

    private void drawHorizontalDividers(Canvas canvas) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child != null && child.getVisibility() != GONE &&
                hasDividerBeforeChildAt(i)) {
                final LayoutParams lp = (LayoutParams) child.getLayoutParams();
                // Drawn in the top margin that measureChildWithMargins reserved for the divider.
                drawHorizontalDivider(canvas, child.getTop() - lp.topMargin);
            }
        }

        if (hasDividerBeforeChildAt(count)) {
            final View child = getChildAt(count - 1);
            int position;
            if (child == null) {
                position = getHeight() - getPaddingBottom() - dividerHeight;
            } else {
                position = child.getBottom();
            }
            drawHorizontalDivider(canvas, position);
        }
    }

    private void drawHorizontalDivider(Canvas canvas, int top) {
        // Spans the width inside the padding, inset by dividerPadding. Example: width 300, side
        // padding 10, dividerPadding 4 gives left 14, right 286.
        dividerDrawable.setBounds(getPaddingLeft() + dividerPadding, top,
                getWidth() - getPaddingRight() - dividerPadding, top + dividerHeight);
        dividerDrawable.draw(canvas);
    }

    private void drawVerticalDivider(Canvas canvas, int left) {
        dividerDrawable.setBounds(left, getPaddingTop() + dividerPadding,
                left + dividerWidth, getHeight() - getPaddingBottom() - dividerPadding);
        dividerDrawable.draw(canvas);
    }

    /**
     * Determines where to position dividers between children.
     * @param index View index that the divider will be positioned before.
     * @return true if a divider should be shown before the child
     *         at {@code index}, false if none is needed.
     */
    protected boolean hasDividerBeforeChildAt(int index) {
        if ((index == 0) || (index == getChildCount())) {
            // Never draw a divider first or last, dividers are just between cells.
            return false;
        }

        // Only the middle flag is honoured; beginning and end are never shown.
        if ((showDividers & SHOW_DIVIDER_MIDDLE) == 0) {
            return false;
        }

        // A divider needs at least one earlier visible child, so leading GONE children do not
        // produce a divider before the first visible one.
        for (int i = index - 1; i >= 0; i--) {
            if (getChildAt(i).getVisibility() != GONE) {
                return true;
            }
        }

        return false;
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
            int parentHeightMeasureSpec, int heightUsed) {
        // Space for the divider is reserved by writing its size into the child's margin before the
        // parent measures. Example: a 2px tall divider in a vertical layout sets topMargin to 2.
        // Any margin from the layout params is overwritten.
        final int index = indexOfChild(child);
        final int orientation = getOrientation();
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
        if (hasDividerBeforeChildAt(index)) {
            if (orientation == VERTICAL) {
                params.topMargin = dividerHeight;
            } else {
                params.leftMargin = dividerWidth;
            }
        }

        final int count = getChildCount();
        if (index == count - 1) {
            if (hasDividerBeforeChildAt(count)) {
                if (orientation == VERTICAL) {
                    params.bottomMargin = dividerHeight;
                } else {
                    params.rightMargin = dividerWidth;
                }
            }
        }
        super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed,
                parentHeightMeasureSpec, heightUsed);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (dividerDrawable != null) {
            // Vertical layouts stack children, so their dividers are horizontal lines.
            if (getOrientation() == VERTICAL) {
                drawHorizontalDividers(canvas);
            } else {
                drawVerticalDividers(canvas);
            }
        }
        // Dividers are drawn before the parent's onDraw; children are drawn later, on top of them.
        super.onDraw(canvas);
    }

    /**
     * Sets a drawable as a divider between items.
     *
     * @param divider Drawable that will divide each item.
     */
    @Override
    public void setDividerDrawable(Drawable divider) {
        // Setting the same drawable again skips the relayout.
        if (divider == dividerDrawable) {
            return;
        }
        dividerDrawable = divider;
        if (divider != null) {
            // A drawable with no intrinsic size reports -1 here.
            dividerWidth = divider.getIntrinsicWidth();
            dividerHeight = divider.getIntrinsicHeight();
        } else {
            dividerWidth = 0;
            dividerHeight = 0;
        }
        // Lets onDraw run only when there is a divider to draw.
        setWillNotDraw(divider == null);
        // Margins depend on the divider size, so children must be measured again.
        requestLayout();
    }

    private Drawable dividerDrawable;
    private int dividerHeight;
    private int dividerWidth;

    /** Padding on either end of a divider. */
    private int dividerPadding;

    /** Setting for which dividers to show. */
    private int showDividers;
}
