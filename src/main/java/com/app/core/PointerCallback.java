/*
 * Declares callbacks that receive touch coordinates, either alone or with one or two extra float
 * values.
 */
package com.app.core;

public interface PointerCallback {

    void onTouchPoint(float x, float y);

    void onTouchRegion(float s, float x, float y);

    void onTouchArea(float s, float w, float x, float y);
}
