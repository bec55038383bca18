package com.app.core;

import com.google.zxing.Result;

/** Defines an object that decodes barcodes. */
public interface BarcodeDecoder {

  /**
   * Finds barcodes within the given frame.
   *
   * @param imageProxy the frame
   * @param imageFormat the image format
   */
  Result decode(androidx.camera.core.ImageProxy imageProxy, int imageFormat);

  
}
