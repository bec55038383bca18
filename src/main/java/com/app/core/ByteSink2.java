package com.app.core;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Byte destination. Subclasses decide where written bytes end up.
 */
public abstract class ByteSink2 {
    /** Writes bytes from the incoming array. */
    public abstract void writeBytes(byte[] data, int offset, int length) throws IOException;

    /** Writes bytes from the incoming byte buffer. */
    public abstract void writeBuffer(ByteBuffer buffer) throws IOException;
}
