package com.app.core;

import java.io.IOException;
import java.io.InputStream;

/**
 * Wraps a newly created {@link InputStream} that contains encoded data.
 */
public interface StreamTransform {
  /**
   * Get the stream encoding name.
   */
  String getEncodingName();

  /**
   * Wrap and return a new {@link InputStream}.
   */
  InputStream wrap(InputStream inputStream) throws IOException;
}
