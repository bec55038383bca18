// Stand-in for cunoraz's GifView (in the fork the app uses: an ImageView with setGifPic(File)).
// setGifPic decodes the file with android.graphics.Movie and plays it in a loop, scaled to fit and
// centred; a file Movie cannot decode is shown as a still image. Setting any other image (e.g. from
// Glide) stops the GIF and draws like a plain ImageView.
package com.cunoraz.gifview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;

public class GifView extends ImageView {
    private static final int DEFAULT_DURATION_MS = 1000;

    private Movie movie;
    private long movieStart;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Plays the GIF in file; shows it as a still image if it is not a GIF Movie can decode. */
    public void setGifPic(File file) {
        Movie decoded = null;
        if (file != null && file.isFile()) {
            try {
                decoded = Movie.decodeFile(file.getPath());
            } catch (RuntimeException | LinkageError e) {
                decoded = null;
            }
            if (decoded != null && (decoded.width() <= 0 || decoded.height() <= 0)) {
                decoded = null;
            }
        }
        if (decoded == null) {
            setImageDrawable(file == null ? null : Drawable.createFromPath(file.getPath()));
            return;
        }
        super.setImageDrawable(null);
        movie = decoded;
        movieStart = 0;
        requestLayout();
        invalidate();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        movie = null;
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageResource(int resId) {
        movie = null;
        super.setImageResource(resId);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Movie m = movie;
        if (m == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int w = m.width() + getPaddingLeft() + getPaddingRight();
        int h = m.height() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(w, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(h, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Movie m = movie;
        if (m == null) {
            super.onDraw(canvas);
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = now;
        }
        int duration = m.duration() > 0 ? m.duration() : DEFAULT_DURATION_MS;
        m.setTime((int) ((now - movieStart) % duration));

        int availW = getWidth() - getPaddingLeft() - getPaddingRight();
        int availH = getHeight() - getPaddingTop() - getPaddingBottom();
        float scale = Math.min(availW / (float) m.width(), availH / (float) m.height());
        if (scale <= 0) return;
        canvas.save();
        canvas.translate(getPaddingLeft() + (availW - m.width() * scale) / 2f,
                getPaddingTop() + (availH - m.height() * scale) / 2f);
        canvas.scale(scale, scale);
        m.draw(canvas, 0, 0);
        canvas.restore();

        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }
}
