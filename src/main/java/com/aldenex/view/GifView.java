/*
 * Shows an animated GIF decoded into a Movie from a raw resource or a file, and falls back to
 * normal ImageView drawing when no Movie is loaded. onMeasure sets a separate scale for each axis
 * from the measure specs and the max caps. onDraw picks a frame from elapsed uptime modulo the
 * movie duration, draws it scaled, and asks for another draw on the next animation frame. The
 * visible flag, kept current by the layout, visibility and screen callbacks, stops that redraw
 * loop while the view is hidden. setImageDrawable clears the Movie so a plain drawable takes over.
 */
package com.aldenex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class GifView extends ImageView {
	/**
	 * -1 means no resource, so loadMovie skips decoding.
	 */
	private int gifResId = -1;
	private Movie movie;
	/**
	 * Zero means no frame has been drawn yet; updateFrameTime sets it on the first frame.
	 */
	private long startTime;
	private float scaleX;
	private float scaleY;
	/**
	 * Offset into the movie in milliseconds, written by updateFrameTime and read by
	 * drawMovieFrame.
	 */
	private int frameTime;
	private boolean visible = true;
	private int maxWidth = Integer.MAX_VALUE;
	private int maxHeight = Integer.MAX_VALUE;
	private int measuredWidth;
	private int measuredHeight;
	private float offsetX;
	private float offsetY;
	/**
	 * While true, onDraw keeps drawing the current frame without advancing it or scheduling
	 * another draw.
	 */
	private volatile boolean paused;

	public GifView(Context context) {
		this(context, null);
	}

	public GifView(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public GifView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadMovie();
	}

	/**
	 * The Movie draws at its native size, so the canvas is scaled to reach the measured size; save
	 * and restore stop that scale from affecting later drawing on the same canvas.
	 */
	private void drawMovieFrame(Canvas canvas) {
		movie.setTime(this.frameTime);
		canvas.save();
		canvas.scale(scaleX, scaleY);
		movie.draw(canvas, 0, 0);
		canvas.restore();
	}

	/**
	 * Returns null for an empty path or when decoding fails; errors are swallowed.
	 */
	private Bitmap decodeBitmap(String path) {
		Bitmap bitmap = null;
		try {
			if (!TextUtils.isEmpty(path)) {
				bitmap = BitmapFactory.decodeFile(path);
			}
		} catch (Exception e) {

		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	private static void closeQuietly(InputStream stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * The finally block closes the stream even if decoding throws; movie may end up null.
	 */
	private void decodeMovie() {
		InputStream res = getResources().openRawResource(gifResId);
		try {
			movie = Movie.decodeStream(res);
		} finally {
			closeQuietly(res);
		}
	}

	public int getGifResource() {
		return gifResId;
	}

	/**
	 * Each call schedules one more onDraw, so the animation runs only while this flag stays true.
	 */
	private void invalidateIfVisible() {
		if (visible) {
			postInvalidateOnAnimation();
		}
	}

	public boolean loadGifFile(File gif) {
		boolean isSuccess = false;
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		if (null != gif && gif.exists()) {
			InputStream is = null;
			FileInputStream stm = null;;
			try {
				is = new FileInputStream(gif);
				final byte[] array = new byte[(int) gif.length()];
				stm = new FileInputStream(
						gif);
				int readSize = is.read(array);
				stm.close();
				is.close();
				movie = Movie.decodeByteArray(array, 0, readSize);
			} catch (final FileNotFoundException e) {
				e.printStackTrace();
				return false;
			} catch (final IOException e) {
				e.printStackTrace();
				return false;
			} catch(Throwable e) {
				e.printStackTrace();
				return false;
			} finally {
				closeQuietly(stm);
				closeQuietly(is);
			}

			// Not a decodable GIF: fall back to a static bitmap
			if (null == movie) {
				Bitmap bitmap = decodeBitmap(gif.getPath());
				if (bitmap != null) {
					setImageBitmap(bitmap);
				} else {
					return false;
				}
			}
			// Relayout makes onMeasure recompute the scale from the new movie's size.
			isSuccess = true;
			requestLayout();
			invalidateIfVisible();
		}
		return isSuccess;
	}

	private void loadMovie() {
		if (gifResId != -1) {
			decodeMovie();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie != null) {
			if (!this.paused) {
				updateFrameTime();
				drawMovieFrame(canvas);
				invalidateIfVisible();
			} else {
				drawMovieFrame(canvas);
			}
		} else {
			super.onDraw(canvas);
		}
	}

	@Override
	protected void onLayout (boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		offsetX = (getWidth() - measuredWidth) / 2.0f;
		offsetY = (getHeight() - measuredHeight) / 2.0f;
		visible = getVisibility() == View.VISIBLE;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (movie != null) {
			int movieWidth = movie.width();
			int movieHeight = movie.height();
			float scaleH = 1.0f;
			float scaleW = 1.0f;
			if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
				int width = MeasureSpec.getSize(widthMeasureSpec);
				if (width > maxWidth)
					width = maxWidth;
				scaleW = (float) movieWidth / (float) width;
			} else {
				if (maxWidth != 0) {
					if (movieWidth > maxWidth)
						scaleW = (float) movieWidth / (float) maxWidth;
					else
						scaleW = 1.0f;
				} else {
					scaleW = 1.0f;
				}
			}
			if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
				int height = MeasureSpec.getSize(heightMeasureSpec);
				if (height > maxHeight)
					height = maxHeight;
				scaleH = (float) movieHeight / (float) height;
			} else {
				if (maxHeight != 0) {
					if (movieWidth > maxHeight)
						scaleH = (float) movieHeight / (float) maxHeight;
					else
						scaleH = 1.0f;
				} else {
					scaleH = 1.0f;
				}
			}
			scaleX = 1.0f / scaleW;
			scaleY = 1.0f / scaleH;
			measuredWidth = (int) (movieWidth * scaleX);
			measuredHeight = (int) (movieHeight * scaleY);
			setMeasuredDimension(measuredWidth, measuredHeight);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	public void onScreenStateChanged(int screenState) {
		super.onScreenStateChanged(screenState);
		visible = screenState == SCREEN_STATE_ON;
		invalidateIfVisible();
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		visible = visibility == VISIBLE;
		invalidateIfVisible();
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		visible = visibility == VISIBLE;
		invalidateIfVisible();
	}

	public void setGifResource(int resId) {
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		gifResId = resId;
		decodeMovie();
		requestLayout();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		movie = null;
		super.setImageDrawable(drawable);
	}

	/**
	 * Elapsed time wraps at the duration. A duration of 0 is replaced by 1000 ms so the modulo
	 * never divides by zero. For example, start 10000, now 12500 and duration 1000 give frame time
	 * 500.
	 */
	private void updateFrameTime() {
		long time = SystemClock.uptimeMillis();
		if (startTime == 0) {
			startTime = time;
		}
		int duration = movie.duration();
		if (duration == 0) {
			duration = 1000;
		}
		frameTime = (int) ((time - startTime) % duration);
	}
}
