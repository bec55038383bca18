/*
 * Draws a bitmap through a BitmapShader as a rounded rectangle sized to the view, instead of
 * handing it to ImageView. onLayout records the size and rebuilds the shader and bounds.
 * setImageBitmap rebuilds them when a size is already known, and onDraw paints the rounded shape
 * before ImageView's own drawing. The radius from setCircleParams sets both the bounds' top offset
 * and the corner curves.
 */
package com.aldenex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TabSwitcherScreenshotImageView extends ImageView {
    private RectF bounds;
    private BitmapShader shader;
    private Paint paint;
    /**
     * Turns anti-aliasing and bitmap filtering on for the canvas during onDraw.
     */
    private PaintFlagsDrawFilter drawFilter;
    private int width;
    private int height;
    private int cornerRadius;
    private Bitmap bitmap;
    /**
     * Set by the first draw that has both a shader and bounds; after that, setImageBitmap rebuilds
     * the shader immediately.
     */
    private boolean hasDrawn;

    public TabSwitcherScreenshotImageView(Context context) {
        super(context);
        initPaint();
    }

    public TabSwitcherScreenshotImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public TabSwitcherScreenshotImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xffffffff);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        hasDrawn = false;
    }

    /**
     * A null or recycled bitmap leaves the previous shader in place. With CLAMP and no matrix, the
     * bitmap is drawn at its own pixel size from the origin and its edge pixels repeat beyond it.
     * The bounds start cornerRadius above the top, so the top curves lie above y=0 and only the
     * bottom corners look rounded; radius 12 in a 300x200 view gives (0, -12, 300, 200).
     */
    private void updateShader() {
        if (bitmap != null && !bitmap.isRecycled()) {
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        }

        if (width > 0 && height > 0) {
            bounds = new RectF(0, -cornerRadius, width, height);
        }
    }

    /**
     * Negative sizes are ignored and the previous value is kept.
     */
    private void setSize(int width, int height) {
        if (width >= 0) {
            this.width = width;
        }
        if (height >= 0) {
            this.height = height;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shader != null && bounds != null) {
            hasDrawn = true;
            canvas.setDrawFilter(drawFilter);
            paint.setShader(shader);
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
        }

        super.onDraw(canvas);
    }

    /**
     * Size and shader are refreshed on every layout, before ImageView lays out.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        setSize(right - left, bottom - top);
        updateShader();
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Negative radii are ignored. The next draw uses the new radius for the corners, but the
     * bounds' top offset changes only when updateShader runs again, on layout or a new bitmap.
     */
    public void setCircleParams(int radius) {
        if (radius >= 0) {
            cornerRadius = radius;
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // The same reference is ignored even if its pixels changed. The bitmap is not passed to
        // ImageView. Before the first layout, onLayout builds the shader instead.
        if (bitmap != this.bitmap) {
            this.bitmap = bitmap;
            if (hasDrawn || (width > 0 && height > 0)) {
                updateShader();
            }
            invalidate();
        }
    }
}
