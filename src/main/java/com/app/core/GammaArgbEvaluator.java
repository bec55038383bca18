/*
 * Blends two ARGB integer colors for Android property animations, through one shared instance that
 * holds no state.
 */
package com.app.core;

import android.animation.TypeEvaluator;

public class GammaArgbEvaluator implements TypeEvaluator {
    private static final GammaArgbEvaluator INSTANCE = new GammaArgbEvaluator();

    public static GammaArgbEvaluator getInstance() {
        return INSTANCE;
    }

    // Interpolates ARGB colors in linear space (gamma 2.2), alpha linearly.
    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        // Both values must be Integer objects, or the cast throws.
        int startColor = (Integer) startValue;
        float startAlpha = (startColor >> 24 & 0xff) / 255.0f;
        int endColor = (Integer) endValue;
        // Each channel is scaled to 0..1 and raised to 2.2, so the blend runs on linear
        // intensities.
        float startRed = (float) Math.pow((startColor >> 16 & 0xff) / 255.0f, 2.2d);
        float startGreen = (float) Math.pow((startColor >> 8 & 0xff) / 255.0f, 2.2d);
        float startBlue = (float) Math.pow((startColor & 0xff) / 255.0f, 2.2d);
        float endRed = (float) Math.pow((endColor >> 16 & 0xff) / 255.0f, 2.2d);
        float endGreen = (float) Math.pow((endColor >> 8 & 0xff) / 255.0f, 2.2d);
        float endBlue = (float) Math.pow((endColor & 0xff) / 255.0f, 2.2d);
        // Raising to 0.4545 (1/2.2) re-encodes the blended value: black to white at fraction 0.5
        // gives linear 0.5, about 0.73 after re-encoding, so red comes out as 186 rather than 128.
        float red = (float) Math.pow(startRed + (endRed - startRed) * fraction, 0.45454545454545453d) * 255.0f;
        float green = (float) Math.pow(startGreen + (endGreen - startGreen) * fraction, 0.45454545454545453d) * 255.0f;
        float blue = (float) Math.pow(startBlue + fraction * (endBlue - startBlue), 0.45454545454545453d) * 255.0f;
        // Alpha is blended without gamma and shifted into the top byte.
        int alpha = Math.round((startAlpha + ((endColor >> 24 & 0xff) / 255.0f - startAlpha) * fraction) * 255.0f) << 24;
        return Math.round(red) << 16 | alpha | Math.round(green) << 8 | Math.round(blue);
    }
}
