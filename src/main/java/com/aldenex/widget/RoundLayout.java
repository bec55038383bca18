/*
 * Rounds the corners of what a FrameLayout's children draw by erasing the area outside a quarter
 * circle at each corner. dispatchDraw opens an offscreen layer and lets the children draw into it.
 * It then cuts each corner with a DST_OUT paint and restores the layer onto the canvas. Each
 * corner has its own radius, which falls back to a shared radius attribute; a radius of zero
 * leaves that corner square.
 */
package com.aldenex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.aldenex.R;

public class RoundLayout extends FrameLayout {
	private Paint clearPaint;
	private Paint layerPaint;

	private float topLeftRadius;
	private float topRightRadius;
	private float bottomLeftRadius;
	private float bottomRightRadius;

	public RoundLayout(Context context) {
		this(context, null);
	}

	public RoundLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundLayout(final Context context, final AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Without attributes all radii stay 0, so no corner is cut.
		float radius = 0;
		if(attrs != null){
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleFrameLayout);
			radius = a.getDimension(2, 0);
			topLeftRadius = a.getDimension(3, radius);
			topRightRadius = a.getDimension(4, radius);
			bottomLeftRadius = a.getDimension(0, radius);
			bottomRightRadius = a.getDimension(1, radius);
			a.recycle();
		}
		clearPaint = new Paint();
		clearPaint.setColor(0xFFFFFFFF);
		clearPaint.setAntiAlias(true);
		clearPaint.setStyle(Paint.Style.FILL);
		// DST_OUT removes existing pixels wherever the path is filled; the white color only
		// supplies full opacity, so nothing white is drawn.
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		layerPaint = new Paint();
		layerPaint.setXfermode(null);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The layer makes the erase act only on what the children drew inside it, not on what the
		// parent drew underneath.
		canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), layerPaint, Canvas.ALL_SAVE_FLAG);
		super.dispatchDraw(canvas);
		drawTopLeftCorner(canvas);
		drawTopRightCorner(canvas);
		drawBottomLeftCorner(canvas);
		drawBottomRightCorner(canvas);
		canvas.restore();
	}

	/**
	 * The path runs from (0, r) to the corner (0, 0), across to (r, 0), then back along the arc of
	 * the circle inscribed in the 2r square. It encloses the sliver outside the arc; for r = 20
	 * that is the region between the corner and the circle centered at (20, 20).
	 */
	private void drawTopLeftCorner(Canvas canvas) {
		if (topLeftRadius > 0) {
			Path path = new Path();
			path.moveTo(0, topLeftRadius);
			path.lineTo(0, 0);
			path.lineTo(topLeftRadius, 0);
			RectF rect = new RectF(0,0, topLeftRadius * 2,topLeftRadius * 2);
			path.arcTo(rect, -90, -90);
			path.close();
			canvas.drawPath(path, clearPaint);
		}
	}

	private void drawTopRightCorner(Canvas canvas) {
		if (topRightRadius > 0) {
			int width = getWidth();
			Path path = new Path();
			float topRightX = width - topRightRadius;
			float topRightY = 0;
			float leftArcLeft = width - 2 * topRightRadius;
			path.moveTo(topRightX, topRightY);
			path.lineTo(width, topRightY);
			path.lineTo(width, topRightRadius);
			RectF rect = new RectF(leftArcLeft, topRightY, width, topRightRadius * 2);
			// The arc runs counterclockwise from the right-edge point (width, r) to the top point
			// (width - r, 0), which is where the path began.
			path.arcTo(rect, 0, -90);
			path.close();
			canvas.drawPath(path, clearPaint);
		}
	}

	private void drawBottomLeftCorner(Canvas canvas) {
		if (bottomLeftRadius > 0) {
			int height = getHeight();
			Path path = new Path();
			path.moveTo(0, height - bottomLeftRadius);
			path.lineTo(0, height);
			path.lineTo(bottomLeftRadius, height);
			RectF rect = new RectF(0, height - (2 * bottomLeftRadius), 2 * bottomLeftRadius, height);
			path.arcTo(rect, 90, 90);
			path.close();
			canvas.drawPath(path, clearPaint);
		}
	}

	private void drawBottomRightCorner(Canvas canvas) {
		if (bottomRightRadius > 0) {
			int height = getHeight();
			int width = getWidth();
			Path path = new Path();
			float bottomRightX = width - bottomRightRadius;
			float bottomRightY = height - bottomRightRadius;
			float leftArcLeft = width - 2 * bottomRightRadius;
			float leftArcTop = height - 2 * bottomRightRadius;
			path.moveTo(bottomRightX, height);
			path.lineTo(width, height);
			path.lineTo(width, bottomRightY);
			RectF rect = new RectF(leftArcLeft, leftArcTop, width, height);
			// Sweeps clockwise from (width, height - r) to (width - r, height), the starting
			// point, so the filled shape is the bottom-right sliver.
			path.arcTo(rect, 0, 90);
			path.close();
			canvas.drawPath(path, clearPaint);
		}
	}
}
