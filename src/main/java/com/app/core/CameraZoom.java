package com.app.core;

public final class CameraZoom
{
	public static void setZoom(com.aldenex.zxing.camera.CameraManager cameraManager, float zoom) {

    }
}
