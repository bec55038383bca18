package com.app.core;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The compressing half of a message encoding (StreamTransform is the other); StreamEncoding and StreamSink use it.
 */
public interface OutputStreamWrapper {
  String getEncodingName();

  OutputStream wrap(OutputStream outputStream) throws IOException;
}
