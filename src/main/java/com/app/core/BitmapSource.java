package com.app.core;

/**
 * One side of an item's divider, as IGDividerItemDecoration draws it: whether it shows, its
 * colour, and its thickness and start and end paddings in dp.
 */
public class BitmapSource {
    private final boolean visible;
    private final int color;
    private final float width;
    private final float startPadding;
    private final float endPadding;

    public BitmapSource(boolean visible, int color, float width, float startPadding, float endPadding) {
        this.visible = visible;
        this.color = color;
        this.width = width;
        this.startPadding = startPadding;
        this.endPadding = endPadding;
    }

    public boolean isVisible() {
        return visible;
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }

    public float getStartPadding() {
        return startPadding;
    }

    public float getEndPadding() {
        return endPadding;
    }
}
