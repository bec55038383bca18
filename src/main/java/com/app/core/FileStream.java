/*
 * Declares a writable, seekable stream that can write byte ranges, move position, truncate, flush
 * and close.
 */
package com.app.core;

import java.io.IOException;

public interface FileStream {
    void close() throws IOException;
    void seek(long offset) throws IOException, IllegalAccessException;
    void flush() throws IOException;
    void truncate(long length) throws IOException, IllegalAccessException;
    void write(byte[] buffer, int offset, int length) throws IOException;
}
