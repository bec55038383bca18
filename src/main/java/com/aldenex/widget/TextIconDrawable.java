/*
 * Paints a filled rounded rectangle over its bounds and, when text is given, centres that text on
 * it. The builder only collects the text's font, size, colour, bold and upper-case options;
 * buildRoundRect hands them, with the text, fill colour and corner radius, to the private
 * constructor. beginConfig and endConfig return the builder unchanged. Sizes are worked out from
 * the bounds on each draw, so the icon follows any change of bounds.
 */
package com.aldenex.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * A site icon drawn from text: a rounded rectangle in a colour with a white letter centred on it,
 * built through builder().beginConfig()...endConfig().buildRoundRect(text, color, radius).
 */
public class TextIconDrawable extends Drawable {

    private final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final String text;
    private final int fontSize;
    private final float radius;

    private TextIconDrawable(Builder builder, String text, int color, float radius) {
        // Upper-casing is done once here, in the default locale; null text stays null and only the
        // shape is drawn.
        this.text = builder.toUpperCase && text != null ? text.toUpperCase() : text;
        this.fontSize = builder.fontSize;
        this.radius = radius;
        shapePaint.setColor(color);
        textPaint.setColor(builder.textColor);
        textPaint.setTypeface(builder.font);
        textPaint.setFakeBoldText(builder.bold);
        // Centre alignment makes the x given to drawText the middle of the text.
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        rect.set(bounds);
        canvas.drawRoundRect(rect, radius, radius, shapePaint);
        if (text == null) {
            return;
        }
        // Without a set size the text takes half the shorter side.
        textPaint.setTextSize(fontSize > 0 ? fontSize : Math.min(bounds.width(), bounds.height()) / 2f);
        // Ascent is negative and descent positive, so subtracting their mean centres the glyph
        // box: with ascent -28 and descent 8 around a centre of 50, the baseline is 60.
        float baseline = bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, bounds.exactCenterX(), baseline, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha goes to both paints so the shape and the text fade together.
        shapePaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        shapePaint.setColorFilter(colorFilter);
        textPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported translucent because the rounded corners stay transparent and alpha can be
        // lowered.
        return PixelFormat.TRANSLUCENT;
    }

    /** Sets the text's look, then builds the drawable. */
    public static class Builder {
        private Typeface font = Typeface.DEFAULT;
        /**
         * -1 means no size was chosen, which sends draw to its half-the-shorter-side fallback.
         */
        private int fontSize = -1;
        /**
         * Opaque white.
         */
        private int textColor = 0xFFFFFFFF;
        private boolean bold;
        private boolean toUpperCase;

        public Builder beginConfig() {
            return this;
        }

        public Builder useFont(Typeface font) {
            this.font = font;
            return this;
        }

        public Builder fontSize(int size) {
            this.fontSize = size;
            return this;
        }

        public Builder bold() {
            this.bold = true;
            return this;
        }

        public Builder toUpperCase() {
            this.toUpperCase = true;
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        public TextIconDrawable buildRoundRect(String text, int color, int radius) {
            // The int radius is widened to float for drawRoundRect.
            return new TextIconDrawable(this, text, color, radius);
        }
    }
}
