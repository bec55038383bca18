/*
 * Takes line, conic and quadratic segments as float coordinates.
 */
package com.app.core;

/**
 * Receives path segments.
 */
interface PathSink {
    void lineTo(float x1, float y1);

    void conicTo(float x1, float y1, float w);

    void quadTo(float x1, float y1, float x2, float y2);
}
