/*
 * Immutable HTTP/2 header entry holding its name and value as byte strings, with constants for the
 * colon-prefixed pseudo-header names. String arguments are encoded as UTF-8 before storage, and
 * the HPACK size is computed once at construction from the stored bytes. Equality and hashing use
 * name and value only.
 */
package com.app.core;

import okio.ByteString;

/**
 * A request or response header which may be sent over HTTP/2.
 */
public final class Header {
  /** Size of this entry in an HPACK table: name and value bytes plus 32. */
  final int hpackSize;

  public static final ByteString RESPONSE_STATUS = ByteString.encodeUtf8(":status");
  public static final ByteString TARGET_METHOD = ByteString.encodeUtf8(":method");
  public static final ByteString TARGET_PATH = ByteString.encodeUtf8(":path");
  public static final ByteString TARGET_SCHEME = ByteString.encodeUtf8(":scheme");
  public static final ByteString TARGET_AUTHORITY = ByteString.encodeUtf8(":authority");
  public static final ByteString TARGET_HOST = ByteString.encodeUtf8(":host");
  public static final ByteString VERSION_HEADER = ByteString.encodeUtf8(":version");

  public final ByteString name;
  public final ByteString value;

  public Header(String name, String value) {
    this(ByteString.encodeUtf8(name), ByteString.encodeUtf8(value));
  }

  public Header(ByteString name, String value) {
    this(name, ByteString.encodeUtf8(value));
  }

  public Header(ByteString name, ByteString value) {
    this.name = name;
    this.value = value;
    // Example: name ":path" (5 bytes) and value "/index.html" (11 bytes) give 32 + 5 + 11 = 48.
    this.hpackSize = 32 + name.size() + value.size();
  }

  /**
   * hpackSize is derived from name and value, so leaving it out of the comparison keeps equals
   * consistent.
   */
  @Override public boolean equals(Object other) {
    if (other instanceof Header) {
      Header that = (Header) other;
      return this.name.equals(that.name)
          && this.value.equals(that.value);
    }
    return false;
  }

  @Override public int hashCode() {
    int result = 17;
    result = 31 * result + name.hashCode();
    result = 31 * result + value.hashCode();
    return result;
  }

  @Override public String toString() {
    // Both parts are decoded as UTF-8 for display.
    return String.format("%s: %s", name.utf8(), value.utf8());
  }
}
