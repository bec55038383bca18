/*
 * Exposes barcode-scan settings such as flags, crop offsets, zoom, a framing Rect and ZXing decode
 * hints, but holds no fields of its own.
 */
package com.app.core;

import android.graphics.Rect;

import com.google.zxing.DecodeHintType;

import java.util.Map;

public class ScanOptions {

    public boolean isMultiScan() {
        // throw null raises a NullPointerException; every accessor in this class does the same.
        throw null;
    }

    public int getCropOffsetX() {
        throw null;
    }

    public boolean isContinuous() {
        throw null;
    }

    public boolean isBeepEnabled() {
        throw null;
    }

    public boolean isTorchEnabled() {
        throw null;
    }

    public int getCropOffsetY() {
        throw null;
    }

    public boolean isAutoFocus() {
        throw null;
    }

    public Map<DecodeHintType, Object> getDecodeHints() {
        throw null;
    }

    public float getZoomLevel() {
        throw null;
    }

    public Rect getFramingRect() {
        throw null;
    }

    public boolean isInvertedScan() {
        throw null;
    }
}
