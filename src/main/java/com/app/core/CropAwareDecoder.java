/*
 * Picks the image region a barcode decode should cover and hands it to the subclass's
 * decodeRegion, which receives the whole frame buffer plus that region's left, top, width and
 * height. Settings are copied from ScanOptions once, in the constructor; with no options, default
 * hints and the field defaults for crop ratio and offsets are used instead.
 */
package com.app.core;

import android.graphics.Rect;

import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;

import java.util.Map;

/**
 * Base class for decoders that operate on a configured or centered image region.
 */
public abstract class CropAwareDecoder extends BarcodeAnalyzer {
    Map<DecodeHintType, ?> hints;
    ScanOptions config;
    boolean inverted = true;
    private float cropRatio = 0.8f;
    private int cropOffsetX = 0;
    private int cropOffsetY = 0;

    public CropAwareDecoder(ScanOptions config) {
        this.config = config;
        if (config != null) {
            hints = config.getDecodeHints();
            inverted = config.isMultiScan();
            cropRatio = config.getZoomLevel();
            cropOffsetX = config.getCropOffsetX();
            cropOffsetY = config.getCropOffsetY();
        } else {
            hints = DecodeHintPresets.DEFAULT_HINTS;
        }
    }

    @Override
    public Result decode(byte[] source, int width, int height) {
        if (config != null) {
            // With autofocus on, the whole frame is passed, even when a framing rect is also set.
            if (config.isAutoFocus()) {
                return decodeRegion(source, width, height, 0, 0, width, height);
            }
            Rect rect = config.getFramingRect();
            if (rect != null) {
                return decodeRegion(source, width, height, rect.left, rect.top, rect.width(), rect.height());
            }
        }
        // Centered square region scaled by cropRatio, shifted by the configured offsets
        int roiSize = (int) (Math.min(width, height) * cropRatio);
        // For a 640x480 frame with the default 0.8 ratio and zero offsets, roiSize is (int) (480 *
        // 0.8) = 384, so the region starts at left 128 and top 48.
        return decodeRegion(source, width, height, (width - roiSize) / 2 + cropOffsetX, (height - roiSize) / 2 + cropOffsetY, roiSize, roiSize);
    }

    abstract Result decodeRegion(byte[] data, int dataWidth, int dataHeight, int left, int top, int width, int height);
}
