/*
 * Creates an Android ImageWriter on the given Surface, passing through the maximum image count and
 * format.
 */
package com.app.core;

import android.media.ImageWriter;
import android.view.Surface;

final class ImageWriterHelper {

    static ImageWriter newImageWriter(Surface surface, int maxImages, int imageType) {
        return ImageWriter.newInstance(surface, maxImages, imageType);
    }
}
