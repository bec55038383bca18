/*
 * Serves a protobuf message as an input stream, serializing it only when first read or drained.
 * The stream holds either the unread message or, after a partial read, a byte-array copy of its
 * encoding; any read or drain drops the message, so getMessage works only before then.
 */
package com.app.core;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.annotation.Nullable;

/**
 * An {@link InputStream} that serializes a protobuf message lazily as it is read.
 */
final class ProtoInputStream extends InputStream implements io.grpc.KnownLength, io.grpc.Drainable {

  @Nullable
  private MessageLite message;
  private final Parser<?> parser;
  @Nullable
  private ByteArrayInputStream partialStream;

  ProtoInputStream(MessageLite message, Parser<?> parser) {
    this.message = message;
    this.parser = parser;
  }

  MessageLite getMessage() {
    if (message != null) {
      return message;
    }
    throw new IllegalStateException("message not available");
  }

  Parser<?> getParser() {
    return parser;
  }

  @Override
  public int read() {
    if (message != null) {
      partialStream = new ByteArrayInputStream(message.toByteArray());
      message = null;
    }
    if (partialStream != null) {
      return partialStream.read();
    }
    return -1;
  }

  @Override
  public int read(byte[] b, int off, int len) throws IOException {
    if (message != null) {
      int size = message.getSerializedSize();
      // An empty message ends the stream at once with -1.
      if (size == 0) {
        message = null;
        partialStream = null;
        return -1;
      }
      // Example: a 100-byte message read with len 4096 is written straight into b at off and
      // returns 100, and the next read returns -1. With len 10 the whole message is copied into
      // partialStream, this call returns 10 bytes, and later reads serve the other 90.
      if (len >= size) {
        // This is the only case that is zero-copy.
        CodedOutputStream output = CodedOutputStream.newInstance(b, off, size);
        message.writeTo(output);
        output.flush();
        // Throws if fewer than size bytes were written into the buffer.
        output.checkNoSpaceLeft();

        message = null;
        partialStream = null;
        return size;
      }
      partialStream = new ByteArrayInputStream(message.toByteArray());
      message = null;
    }
    if (partialStream != null) {
      return partialStream.read(b, off, len);
    }
    return -1;
  }

  @Override
  public int available() {
    // Before any read the full serialized size counts as available.
    if (message != null) {
      return message.getSerializedSize();
    } else if (partialStream != null) {
      return partialStream.available();
    }
    return 0;
  }

  @Override
  public int drainTo(OutputStream out) throws IOException {
    int written;
    if (message != null) {
      written = message.getSerializedSize();
      message.writeTo(out);
      message = null;
    } else if (partialStream != null) {
      written = (int) com.google.common.io.ByteStreams.copy(partialStream, out);
      partialStream = null;
    } else {
      written = 0;
    }
    return written;
  }
}
