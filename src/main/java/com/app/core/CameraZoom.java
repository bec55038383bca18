package com.app.core;

/**
 * Keeps the scanner view's zoom ratio in step with the camera's.
 */
public final class CameraZoom
{
	public static void setZoom(ScannerCallback callback, float zoom) {
		callback.scanner.zoom = zoom;
    }
}
