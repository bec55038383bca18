/*
 * Holds the draggable thumb of the text-size slider: a center position, a pressed flag and a
 * night-mode flag, drawn as either a bitmap or a filled circle. The constructor picks the bitmap
 * style when radius and both colors are the -1 sentinel. Otherwise it picks a circle style,
 * filling unset values with fallbacks. WordSizeBar reads getCenterX to find the nearest tick.
 * isHit, press, release, setNightMode and setCenterX only test or update this state; nothing here
 * triggers a redraw.
 */
package com.aldenex.widget.wordsizebar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;

import com.app.core.SettingsManager;
import com.aldenex.compats.CompatBrowser;
import com.drasavik.instagram.video.downloader.R;

class WordSizeThumb {

    private final Bitmap normalBitmap;
    private final Bitmap pressedBitmap;
    private final float halfWidth;
    private final float halfHeight;
    private final float pressedHalfWidth;
    private final float pressedHalfHeight;
    private final float touchSlop;
    private float centerX;
    private final float centerY;
    private boolean pressed = false;
    private Bitmap nightBitmap;
    private float radius;
    private int normalColor;
    private int pressedColor;
    private Paint normalPaint;
    private Paint pressedPaint;
    private boolean defaultStyle;
    private boolean nightMode;
    private Resources resources;

    WordSizeThumb(Context context, float centerY,
                                int normalColor, int pressedColor, float radius,
                                int normalBitmapResource, int pressedBitmapResource) {
                                    // Night mode is captured once here; after that it changes only
                                    // through setNightMode.
                                    resources = context.getResources();
        nightMode =  SettingsManager.getInstance().isNightMode();
        
        // All three bitmaps are decoded in both styles, because the half sizes and the starting
        // centerX come from them even when a circle is drawn.
        normalBitmap = BitmapFactory.decodeResource(resources, normalBitmapResource);
        pressedBitmap = BitmapFactory.decodeResource(resources, pressedBitmapResource);
        nightBitmap = BitmapFactory.decodeResource(resources, R.drawable.menu_fontsize_slider_night);

        // An exact -1 marks each argument as unset. Any one set value switches to the circle
        // style, and the unset ones fall back to 14 dp and a fixed ARGB color.
        if (radius == -1.0f && normalColor == -1 && pressedColor == -1) {//default style without custom value
            defaultStyle = true;
        } else {//custom style, or custom value
            defaultStyle = false;
            if (radius == -1.0f) {
                this.radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                        resources.getDisplayMetrics());
            } else {
                this.radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radius,
                        resources.getDisplayMetrics());
            }
            if (normalColor == -1) {
                this.normalColor = 0xFF33B5E5;
            } else {
                this.normalColor = normalColor;
            }
            if (pressedColor == -1) {
                this.pressedColor = 0xFF33B5E5;
            } else {
                this.pressedColor = pressedColor;
            }
            normalPaint = new Paint();
            normalPaint.setColor(this.normalColor);
            normalPaint.setAntiAlias(true);
            pressedPaint = new Paint();
            pressedPaint.setColor(this.pressedColor);
            pressedPaint.setAntiAlias(true);
        }
        halfWidth = normalBitmap.getWidth() / 2.0f;
        halfHeight = normalBitmap.getHeight() / 2.0f;
        pressedHalfWidth = pressedBitmap.getWidth() / 2.0f;
        pressedHalfHeight = pressedBitmap.getHeight() / 2.0f;

        // The hit margin uses the raw radius argument in dp, with a floor of 24. The int cast
        // drops any fraction, so 30.7 becomes 30 dp before conversion, and a sentinel radius of -1
        // gives 24 dp.
        touchSlop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                (int) Math.max(24.0f, radius), resources.getDisplayMetrics());

        // The thumb starts with the normal bitmap's left edge at x 0.
        centerX = halfWidth;
        this.centerY = centerY;
    }

    void draw(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        if (defaultStyle) {//draw bitmap, default style
            Bitmap targetBitmap;
            // At night the same bitmap is used whether pressed or not, but the pressed half sizes
            // still set the offset.
            if(nightMode){
                targetBitmap = nightBitmap;
            }
            else{
                targetBitmap = pressed ? pressedBitmap : normalBitmap;
            }
            // The bitmap is shifted down by the same resource offset WordSizeBar adds to its
            // lines. Centering uses the half sizes that match the pressed state.
            float bottomDistance =
                CompatBrowser.getApplication().getResources().getDimension(R.dimen.news_word_distance_bottom);
            if (pressed) {
                canvas.drawBitmap(targetBitmap, centerX - pressedHalfWidth, 
                centerY - pressedHalfHeight + bottomDistance, null);
            } else {
                canvas.drawBitmap(targetBitmap, centerX - halfWidth, 
                centerY - halfHeight + bottomDistance, null);
            }
        } else {//draw circle
            // The circle is drawn at centerY without that offset, and its colors do not change
            // with night mode.
            if (pressed) {
                canvas.drawCircle(centerX, centerY, radius, pressedPaint);
            } else {
                canvas.drawCircle(centerX, centerY, radius, normalPaint);
            }
        }
    }

    float getHalfWidth() {
        return halfWidth;
    }

    float getCenterX() {
        return this.centerX;
    }

    /**
     * The hit area is a square reaching touchSlop on each side of the center, not a circle.
     */
    boolean isHit(float x, float y) {
        return Math.abs(x - centerX) <= touchSlop && Math.abs(y - centerY) <= touchSlop;
    }

    void press() {
        this.pressed = true;
    }

    boolean isPressed() {
        return this.pressed;
    }

    void release() {
        this.pressed = false;
    }

    public void setNightMode(boolean nightMode){
        this.nightMode = nightMode;
    }

    /**
     * The value is stored as given, with no bounds check against the ruler.
     */
    void setCenterX(float x) {
        this.centerX = x;
    }
}
