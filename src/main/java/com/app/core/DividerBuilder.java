/*
 * Collects up to four side specs through chained setters, where each call replaces that side's
 * earlier spec. build then turns them into a CmQuad, filling any unset side with a hidden
 * placeholder.
 */
package com.app.core;

/**
 * Builds the four sides of an item's divider (left, top, right, bottom, in CmQuad's order).
 * Sides not set stay hidden.
 */
public class DividerBuilder {
    private BitmapSource left;
    private BitmapSource top;
    private BitmapSource right;
    private BitmapSource bottom;

    public DividerBuilder left(boolean visible, int color, float width, float startPadding, float endPadding) {
        left = new BitmapSource(visible, color, width, startPadding, endPadding);
        return this;
    }

    public DividerBuilder top(boolean visible, int color, float width, float startPadding, float endPadding) {
        top = new BitmapSource(visible, color, width, startPadding, endPadding);
        return this;
    }

    public DividerBuilder right(boolean visible, int color, float width, float startPadding, float endPadding) {
        right = new BitmapSource(visible, color, width, startPadding, endPadding);
        return this;
    }

    public DividerBuilder bottom(boolean visible, int color, float width, float startPadding, float endPadding) {
        bottom = new BitmapSource(visible, color, width, startPadding, endPadding);
        return this;
    }

    public CmQuad build() {
        // build reads the current fields each time, so the builder can be reused. Calling it again
        // after more setters gives a new quad.
        return new CmQuad(orHidden(left), orHidden(top), orHidden(right), orHidden(bottom));
    }

    private static BitmapSource orHidden(BitmapSource side) {
        // An unset side becomes invisible, with colour 0 and zero width and paddings, so CmQuad
        // never receives a null side.
        return side != null ? side : new BitmapSource(false, 0, 0f, 0f, 0f);
    }
}
