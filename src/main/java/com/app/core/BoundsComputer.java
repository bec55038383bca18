/*
 * Single-method contract that maps a rectangle's four edges and a time value to a BoundsResult.
 */
package com.app.core;

public abstract interface BoundsComputer {
    public BoundsResult computeBounds(int left, int top, int right, int bottom, long time);

}
