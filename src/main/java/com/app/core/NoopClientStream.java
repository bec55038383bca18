/*
 * A stream whose operations do nothing: writes, flushes, cancel, close and configuration calls are
 * dropped. start never calls the listener, isReady reports false and the attributes are empty.
 * Holding no state, a single shared INSTANCE can serve every caller.
 */
package com.app.core;

import io.grpc.Attributes;
import io.grpc.Status;
import io.grpc.internal.ClientStreamListener;

import java.io.InputStream;

import javax.annotation.Nonnull;

public class NoopClientStream implements StreamControl {
  public static final NoopClientStream INSTANCE = new NoopClientStream();

  /**
   * Its only visible effect: timeout diagnostics show "noop" for this stream.
   */
  @Override
  public void appendTimeoutInsight(InsightBuilder insight) {
    insight.append("noop");
  }

  @Override
  public void writeMessage(InputStream message) {
  }

  @Override
  public void flush() {
  }

  @Override
  public void cancel(Status reason) {
  }

  @Override
  public void halfClose() {
  }

  @Override
  public void setMessageCompression(boolean enable) {
  }

  @Override
  public void setAuthority(String authority) {
  }

  @Override
  public void setCompressor(OutputStreamWrapper linearOutputStreamWrapper) {
  }

  @Override
  public void setDeadline(@Nonnull Deadline deadline) {
  }

  @Override
  public void setFullStreamDecompression(boolean fullStreamDecompression) {
  }

  @Override
  public void setMaxInboundMessageSize(int maxSize) {
  }

  @Override
  public void setMaxOutboundMessageSize(int maxSize) {
  }

  @Override
  public Attributes getAttributes() {
    return Attributes.EMPTY;
  }

  @Override
  public void start(ClientStreamListener listener) {
  }

  /**
   * Always false, so callers that wait for readiness never see this stream as ready to write.
   */
  @Override
  public boolean isReady() {
    return false;
  }

  @Override public void finish() { }

  @Override public void request(int numMessages) { }

  @Override public void writeHeaders(Metadata headers) { }
}
