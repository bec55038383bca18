/*
 * A RelativeLayout that paints a thin divider along its bottom edge, drawn before its children.
 */
package com.aldenex.search.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

public class FolderDisplayRelativeLayout extends RelativeLayout {

    private Paint dividerPaint = new Paint();
    /**
     * One dip converted to pixels and truncated by the int cast: 3 px at density 3.0 and 1 px at
     * density 1.5.
     */
    final int dividerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            1.0f,
            getResources().getDisplayMetrics());

    public FolderDisplayRelativeLayout(Context context) {
        super(context);
    }

    public FolderDisplayRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        dividerPaint.setAntiAlias(true);
        dividerPaint.setStyle(Paint.Style.FILL);
        dividerPaint.setColor(0x1a000000);
        // Fills the full width from the height minus dividerHeight down to the bottom, in black at
        // low alpha (0x1a of 0xff).
        final int r = getWidth();
        final int p = getHeight();
        canvas.drawRect(0, p - dividerHeight, r, p, dividerPaint);
    }
}
