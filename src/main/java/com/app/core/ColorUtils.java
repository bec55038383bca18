/*
 * Static helpers on packed ARGB ints: CIE XYZ to sRGB conversion, linear blending, alpha
 * compositing and alpha replacement. compositeColors combines screenChannel for the output alpha
 * with blendChannel for each color channel.
 */
package com.app.core;

import android.graphics.Color;

@SuppressWarnings({"WeakerAccess", "unused"})
public final class ColorUtils {

    private static final ThreadLocal<double[]> scratchBuffer = new ThreadLocal<>();

    // Expects XYZ on a 0 to 100 scale. The standard sRGB matrix gives linear RGB and the sRGB
    // transfer curve encodes it. Each channel is then rounded and clamped to 0..255, so
    // out-of-gamut input saturates rather than wrapping.
    public static int xyzToColor(double x, double y, double z) {
        double r = (3.2406 * x + -1.5372 * y + -0.4986 * z) / 100;
        double g = (-0.9689 * x + 1.8758 * y + 0.0415 * z) / 100;
        double b = (0.0557 * x + -0.2040 * y + 1.0570 * z) / 100;

        // Values at or below 0.0031308, negatives included, take the linear branch, so Math.pow
        // never gets a negative base.
        r = r > 0.0031308 ? 1.055 * Math.pow(r, 1 / 2.4) - 0.055 : 12.92 * r;
        g = g > 0.0031308 ? 1.055 * Math.pow(g, 1 / 2.4) - 0.055 : 12.92 * g;
        b = b > 0.0031308 ? 1.055 * Math.pow(b, 1 / 2.4) - 0.055 : 12.92 * b;

        return Color.rgb(
                clamp((int) Math.round(r * 255), 0, 255),
                clamp((int) Math.round(g * 255), 0, 255),
                clamp((int) Math.round(b * 255), 0, 255)
        );
    }

    // Interpolates all four channels: ratio 0 gives color1 and ratio 1 gives color2. Results are
    // truncated; for example, reds 200 and 100 at ratio 0.25 give 175.
    public static int blendColors(int color1, int color2, float ratio) {
        final float inverseRatio = 1.0f - ratio;
        float r = (float) Color.red(color1) * inverseRatio +
                (float) Color.red(color2) * ratio;
        float g = (float) Color.green(color1) * inverseRatio +
                (float) Color.green(color2) * ratio;
        float b = (float) Color.blue(color1) * inverseRatio +
                (float) Color.blue(color2) * ratio;
        float a = (float) Color.alpha(color1) * inverseRatio +
                (float) Color.alpha(color2) * ratio;
        return Color.argb((int) a, (int) r, (int) g, (int) b);
    }

    // Screen-combines two alphas: 128 and 128 give 255 - (127 * 127) / 255 = 255 - 63 = 192, and
    // any input of 255 gives 255.
    private static int screenChannel(int a, int b) {
        return 255 - (((255 - b) * (255 - a)) / 255);
    }

    public static int compositeColors(int fg, int bg) {
        final int bgAlpha = Color.alpha(bg);
        final int fgAlpha = Color.alpha(fg);
        final int a = screenChannel(fgAlpha, bgAlpha);

        final int r = blendChannel(Color.red(fg), fgAlpha,
                Color.red(bg), bgAlpha, a);
        final int g = blendChannel(Color.green(fg), fgAlpha,
                Color.green(bg), bgAlpha, a);
        final int b = blendChannel(Color.blue(fg), fgAlpha,
                Color.blue(bg), bgAlpha, a);

        return Color.argb(a, r, g, b);
    }

    private static int clamp(int value, int min, int max) {
        return value < min ? min : Math.min(value, max);
    }

    private static int blendChannel(int srcColor, int srcAlpha,
            int dstColor, int dstAlpha, int outAlpha) {
        // The output alpha is 0 only when both input alphas are 0, and returning 0 then avoids
        // dividing by zero.
        if (outAlpha == 0) {
            return 0;
        }
        return
            (((255 * srcColor) * srcAlpha) + (dstColor * dstAlpha) * (255 - srcAlpha)) /
                (255 * outAlpha);
    }

    // Throws for alpha outside 0..255; the RGB bits are kept and only the top byte is replaced.
    public static int setColorAlpha(int color, int alpha) {
        if (alpha < 0 || alpha > 255) {
            throw new IllegalArgumentException("alpha must be between 0 and 255.");
        }
        return (color & 0x00ffffff) | (alpha << 24);
    }
}
