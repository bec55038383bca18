/*
 * Turns a CameraX frame into a ZXing Result. Only YUV_420_888 frames are read: the first plane's
 * bytes are copied, rotated a quarter turn when asked, and passed with their dimensions to the
 * abstract byte-array decode that subclasses supply. Other formats are logged and return null.
 */
package com.app.core;

import android.graphics.ImageFormat;

import androidx.camera.core.ImageProxy;

import com.google.zxing.Result;

import java.nio.ByteBuffer;

public abstract class BarcodeAnalyzer implements BarcodeDecoder {
  @Override
  public Result decode(ImageProxy imageProxy, int reverseState) {
    if (imageProxy.getFormat() == ImageFormat.YUV_420_888) {
      ByteBuffer buffer = imageProxy.getPlanes()[0].getBuffer();
      byte[] bytes = new byte[buffer.remaining()];
      buffer.get(bytes);
      int width = imageProxy.getWidth();
      int height = imageProxy.getHeight();
      if (reverseState == 1) {
        // rotate the luminance data 90 degrees clockwise
        byte[] reversed = new byte[bytes.length];
        for (int row = 0; row < height; row++) {
          for (int col = 0; col < width; col++) {
            reversed[col * height + height - row - 1] = bytes[row * width + col];
          }
        }
        // Width and height swap after rotation, so a 640x480 frame is decoded as 480x640.
        return decode(reversed, height, width);
      }
      return decode(bytes, width, height);
    }
    AppLogger.warn("imageFormat: " + imageProxy.getFormat());
    return null;
  }

  public abstract Result decode(byte[] imageBytes, int width, int height);
}
