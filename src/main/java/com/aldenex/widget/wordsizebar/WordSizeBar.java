/*
 * Draws a horizontal ruler for a text-size slider: a main line, evenly spaced ticks rising from
 * it, and three labels. It also maps a thumb's x position to the nearest tick. The constructor
 * fixes the geometry from the caller's start and width. draw sets both paint colors from the
 * night-mode setting, then draws the main line and the ticks. getStepIndex and getThumbX read a
 * WordSizeThumb's center to snap it onto a tick. Every element drawn is shifted down by
 * bottomDistance, a resource dimension.
 */
package com.aldenex.widget.wordsizebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;

import com.app.core.SettingsManager;
import com.aldenex.compats.CompatBrowser;
import com.drasavik.instagram.video.downloader.R;

/**
 * Responsible for drawing the "ruler" (including line, scale line and text).
 */
class WordSizeBar {

    private final float startX;
    private final float endX;
    private float lineTop;
    private float lineBottom;
    //length of scale lines
    private float tickLength;
    private final Paint linePaint;
    private final Paint textPaint;
    /**
     * Holds the number of intervals between ticks, which is one less than the tick count passed to
     * the constructor.
     */
    private int segmentCount;
    private float stepWidth;
    private float centerY;
    private String smallText;
    private String standardText;
    private String bigText;
    private boolean nightMode;
    float bottomDistance;

    /**
     * @param centerY y of the main line.
     */
    WordSizeBar(Context context, float startX, float centerY, float width,
                                  int segmentCount,
                                  float tickLength, float strokeWidth,
                                  int color) {
        this.startX = startX;
        this.endX = startX + width;
        this.centerY = centerY;

        // The caller passes the tick count, so storing count minus one gives the interval count: 3
        // ticks over a width of 300 give a stepWidth of 150. A count below 2 leaves no finite step
        // width.
        this.segmentCount = segmentCount - 1;
        stepWidth = width / this.segmentCount;

        // Tick length arrives in dp and is converted to pixels; startX, width and strokeWidth are
        // used as pixels unchanged.
        this.tickLength =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tickLength,
                        context.getResources().getDisplayMetrics());
        // Ticks run upward from the main line by tickLength, since screen y grows downward.
        lineTop = this.centerY - this.tickLength;
        lineBottom = this.centerY;

        linePaint = new Paint();
        linePaint.setStrokeWidth(strokeWidth);
        linePaint.setAntiAlias(true);

        // The size set here is overwritten before each label in drawTicks.
        textPaint = new Paint();
        textPaint.setTextSize(CompatBrowser.getApplication().getResources()
                .getDimension(R.dimen.news_word_text_size_small));
        textPaint.setAntiAlias(true);
        smallText = CompatBrowser.getApplication().getString(R.string.news_word_text_small);
        standardText = CompatBrowser.getApplication().getString(R.string.news_word_text_standard);
        bigText = CompatBrowser.getApplication().getString(R.string.news_word_text_big);
        bottomDistance =
                CompatBrowser.getApplication().getResources().getDimension(R.dimen.news_word_distance_bottom);
    }

    /**
     * Draw the vertical scale lines of the ruler and their labels
     * @param canvas canvas
     */
    private void drawTicks(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        // Draws one tick at the start of each interval, so the loop covers every tick except the
        // last, which is drawn at endX after the loop. With startX 20 and stepWidth 150, ticks
        // land at 20 and 170, then at endX 320.
        for (int i = 0; i < segmentCount; i++) {
            float x = i * stepWidth + startX;
            canvas.drawLine(x, lineTop + bottomDistance, x, lineBottom + bottomDistance, linePaint);
            // The first tick gets the small label, shifted left by half the small text size and
            // raised above the line by the small range distance. The size is set again here
            // because the paint is shared and keeps whatever size was set last.
            if (i == 0) {
                float startDistance = CompatBrowser.getApplication().getResources()
                    .getDimension(R.dimen.news_word_text_size_small); 
                float smallStartDistance = CompatBrowser.getApplication().getResources()
                .getDimension(R.dimen.news_word_distance_range_small);
                textPaint.setTextSize(CompatBrowser.getApplication().getResources()
                .getDimension(R.dimen.news_word_text_size_small));
                canvas.drawText(smallText, x - startDistance / 2,
                                lineBottom - smallStartDistance + bottomDistance,
                                textPaint);
            }
            // The second tick gets the standard label, shifted left by the full standard text
            // size. With exactly three ticks this is the middle one; with more ticks, the later
            // middle ticks get no label.
            if (i == 1) {
                float startDistance = CompatBrowser.getApplication().getResources()
                .getDimension(R.dimen.news_word_text_size_standard);
                float smallStartDistance = CompatBrowser.getApplication().getResources()
                .getDimension(R.dimen.news_word_distance_range_standard);
                textPaint.setTextSize(CompatBrowser.getApplication().getResources()
                .getDimension(R.dimen.news_word_text_size_standard));
                canvas.drawText(standardText, x - startDistance,
                                lineBottom - smallStartDistance + bottomDistance,
                                textPaint);
            }
        }
        canvas.drawLine(endX, lineTop + bottomDistance, endX, lineBottom + bottomDistance, linePaint);
        float bigDistance = CompatBrowser.getApplication().getResources()
        .getDimension(R.dimen.news_word_text_size_big);
        float bigStartDistance = CompatBrowser.getApplication().getResources()
        .getDimension(R.dimen.news_word_distance_range_big);
        // The paint stays at the big size after this call; the next call resets it at the first
        // tick before any text is drawn.
        textPaint.setTextSize(CompatBrowser.getApplication().getResources()
        .getDimension(R.dimen.news_word_text_size_big));
        canvas.drawText(bigText, endX - bigDistance / 2,
                        lineBottom - bigStartDistance + bottomDistance,
                        textPaint);

    }

    /**
     * Draw the main line of the ruler
     * @param canvas canvas
     */
    void draw(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        // Night mode is read from settings on every draw. Colors must be set before drawTicks
        // because it reuses both paints.
        nightMode =  SettingsManager.getInstance().isNightMode();
        if(nightMode){
            linePaint.setColor(CompatBrowser.getApplication().getResources().getColor(R.color.B071));
            textPaint.setColor(CompatBrowser.getApplication().getResources().getColor(R.color.C011));
        }
        else{
            linePaint.setColor(CompatBrowser.getApplication().getResources().getColor(R.color.B070));
            textPaint.setColor(CompatBrowser.getApplication().getResources().getColor(R.color.C010));
        }
        // The main line is drawn first, and the ticks are drawn over it.
        canvas.drawLine(startX, centerY + bottomDistance, endX, centerY + bottomDistance, linePaint);
        drawTicks(canvas);
    }

    float getStartX() {
        return this.startX;
    }

    /**
     * Returns the x of the tick nearest the thumb: stepIndex 2 with startX 20 and stepWidth 150
     * gives 320.
     */
    float getThumbX(WordSizeThumb thumb) {
        int stepIndex = getStepIndex(thumb);
        return startX + stepIndex * stepWidth;
    }

    float getEndX() {
        return this.endX;
    }

    /**
     * Get the scale that the slider points to
     * @param thumb slider
     * @return scale
     */
    int getStepIndex(WordSizeThumb thumb) {
        if (thumb == null) {
            return 0;
        }
        float centerX = thumb.getCenterX();
        // Adds half a step and truncates, which rounds to the nearest tick. With startX 20 and
        // stepWidth 150, a centerX of 110 gives (90 + 75) / 150 = 1.1, so 1; a centerX of 90 gives
        // 0.97, so 0. The cast truncates toward zero, so points somewhat left of startX still map
        // to 0. Values beyond endX are not clamped to the last index.
        return (int) (((centerX - startX) + stepWidth / 2) / stepWidth);
    }

}
