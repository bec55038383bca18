/*
 * Byte reader base: no mark/reset, no-op flush and close, plus a bounds-checked big-endian int
 * read.
 */
package com.app.core;

public abstract class AbstractDataReader implements ByteStreamReader {

  @Override
  public boolean markSupported() {
    return false;
  }

  @Override
  public void reset() {
    throw new UnsupportedOperationException();
  }

  @Override
  public void flushBuffer() {

  }

  protected final void ensureAvailable(int bytes) {
    if (available() < bytes) {
      throw new IndexOutOfBoundsException();
    }
  }

  /**
   * Checks that four bytes remain, then reads high byte first, so 01 02 03 04 gives 0x01020304.
   */
  public final int readInt() {
    ensureAvailable(4);
    return readUnsignedByte() << 24
        | readUnsignedByte() << 16
        | readUnsignedByte() << 8
        | readUnsignedByte();
  }

  @Override
  public void close() {
  }
}
