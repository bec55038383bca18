/*
 * A stream sink contract: write an InputStream, configure fluently, set a level, flush, close and
 * query closed state.
 */
package com.app.core;

import java.io.InputStream;

public interface StreamSink {

    boolean isClosed();
    void writeStream(final InputStream is);
    StreamSink withOptions(OutputStreamWrapper iofile);

    StreamSink setAutoFlush(boolean af);

    void close();

    void setLevel(int level);

    void flush();
}
