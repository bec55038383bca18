/*
 * Mutable holder for four BitmapSource references, each with a getter. Only the second slot has a
 * setter, but all four fields are public and can be assigned directly.
 */
package com.app.core;

public class CmQuad {
    public BitmapSource first;
    public BitmapSource second;
    public BitmapSource third;
    public BitmapSource fourth;

    public CmQuad(BitmapSource first, BitmapSource second, BitmapSource third, BitmapSource fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    public BitmapSource getFourth() {
        return fourth;
    }

    public BitmapSource getFirst() {
        return first;
    }

    public BitmapSource getThird() {
        return third;
    }

    public BitmapSource getSecond() {
        return second;
    }

    public void setSecond(BitmapSource second) {
        this.second = second;
    }
}
