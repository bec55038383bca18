/*
 * Helpers for corner arrays that hold four points as interleaved x,y floats in top-left,
 * top-right, bottom-right, bottom-left order. Such arrays are built from a Size or RectF, rotated
 * by reordering, and reduced back to their bounding RectF. The class also checks rotation values
 * and converts them to degrees.
 */
package com.app.core;

import android.graphics.RectF;
import android.util.Size;
import android.view.Surface;

/**
 * 功能：几何与旋转相关工具函数
 */
public class GeometryUtils {
    public static float[] rotatePoints(float[] points, int rotationDegrees) {
        float[] rotatedPoints = new float[points.length];
        // Each 90 degrees moves every x,y pair back one slot; for example, 90 gives offset -2, so
        // in an 8-float array index 0 lands at 6. Values are only reordered, never changed.
        int offset = -rotationDegrees / 90 * 2;
        for (int i = 0; i < points.length; i++) {
            int newIndex = (i + offset) % points.length;
            // Java's % keeps the sign of the dividend, so -2 % 8 is -2 and has to be wrapped to 6.
            if (newIndex < 0) {
                newIndex += points.length;
            }
            rotatedPoints[newIndex] = points[i];
        }
        return rotatedPoints;
    }

    /**
     * Only exact quarter turns are accepted; any other value throws.
     */
    public static boolean isSidewaysRotation(int rotationDegrees) {
        switch (rotationDegrees) {
            case 0:
            case 180:
                return false;
            case 90:
            case 270:
                return true;
            default:
                throw new IllegalArgumentException("Invalid rotation degrees: " + rotationDegrees);
        }
    }

    public static float maxOfFour(float a, float b, float c, float d) {
        return Math.max(Math.max(a, b), Math.max(c, d));
    }

    public static float minOfFour(float a, float b, float c, float d) {
        return Math.min(Math.min(a, b), Math.min(c, d));
    }

    public static float[] sizeToCorners(Size size) {
        return new float[]{
                0, 0, size.getWidth(), 0, size.getWidth(), size.getHeight(), 0, size.getHeight()
        };
    }

    public static float[] rectToPoints(RectF rect) {
        return new float[]{
                rect.left, rect.top, rect.right, rect.top, rect.right, rect.bottom, rect.left,
                rect.bottom
        };
    }

    /**
     * Maps Surface rotation constants to degrees; any other input throws.
     */
    public static int indexToDegrees(int rotation) {
        switch (rotation) {
            case Surface.ROTATION_0: {
                return 0;
            }
            case Surface.ROTATION_90: {
                return 90;
            }
            case Surface.ROTATION_180: {
                return 180;
            }
            case Surface.ROTATION_270: {
                return 270;
            }
        }
        throw new IllegalStateException("Unexpected rotation value " + rotation);
    }

    /**
     * Axis-aligned bounding box of the four points; the array needs at least eight entries, such
     * as a rotated corner array.
     */
    public static RectF pointsToRect(float[] points) {
        float x0 = points[0];
        float x1 = points[2];
        float x2 = points[4];
        float x3 = points[6];
        float y0 = points[1];
        float y1 = points[3];
        float y2 = points[5];
        float y3 = points[7];

        return new RectF(minOfFour(x0, x1, x2, x3), minOfFour(y0, y1, y2, y3),
                maxOfFour(x0, x1, x2, x3), maxOfFour(y0, y1, y2, y3));
    }
}
