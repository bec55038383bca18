package com.app.core;

import android.view.animation.Interpolator;

/**
 * Base class to a LookupTable based Interpolator.  A concrete implementation
 * only needs to provide the values to populate the keyframes[] array.
 */
abstract class LookupTableInterpolator implements Interpolator {

    private final float[] keyframes;
    private final float step;

    protected LookupTableInterpolator(float[] values) {
        keyframes = values;
        step = 1.0f / (keyframes.length - 1);
    }

    @Override
    public float getInterpolation(float input) {
        if (input >= 1.0f) {
            return 1.0f;
        }
        if (input <= 0f) {
            return 0f;
        }
        // Caps position at length minus 2 so position + 1 stays in bounds. With 5 keyframes, step
        // is 0.25; input 0.6 gives position 2 and weight 0.4.
        int position = Math.min((int) (input * (keyframes.length - 1)), keyframes.length - 2);

        float quantized = position * step;
        float difference = input - quantized;
        float weight = difference / step;

        return keyframes[position] + weight * (keyframes[position + 1] - keyframes[position]);
    }
}
