/*
 * Declares a closeable byte source offering unsigned single-byte reads, skipping, bulk copies into
 * arrays, streams and ByteBuffers, length-limited slices, and optional mark and reset.
 */
package com.app.core;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * A readable source of bytes
 */
public interface ByteStreamReader extends Closeable  {

    int readUnsignedByte();

    void skipBytes(int n);

    void readBytes(byte[] buf, int offset, int len);

    void flushBuffer();

    void writeTo(OutputStream out, int len) throws IOException;

    void readIntoBuffer(ByteBuffer byteBuffer);

    ByteStreamReader slice(int length);

    boolean markSupported();

    void reset();

    int available();

    @Override
    void close();
}
