/*
 * Camera controller callback bound to one ScannerView. It forwards zoom changes to CameraZoom
 * together with this callback, and passes focus results to a static ScannerView handler along with
 * the stored view.
 */
package com.app.core;

import com.aldenex.zxing.CameraController;
import com.aldenex.zxing.ScannerView;

public final class ScannerCallback implements CameraController.Callback {
    public final ScannerView scanner;

    public ScannerCallback(ScannerView scanner) {
        this.scanner = scanner;
    }

    @Override
    public void onZoomChanged(float value) {
        CameraZoom.setZoom(this, value);
    }

    @Override
    public final void onFocusResult(boolean success, float focusDistance) {
        ScannerView.handleFocusResult(scanner, success, focusDistance);
    }
}
