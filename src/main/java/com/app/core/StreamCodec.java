package com.app.core;

import okio.BufferedSink;
import okio.BufferedSource;

/**
 * Creates a {@link SinkResult} over a {@link BufferedSink} and a {@link SourceResult}
 * over a {@link BufferedSource}.
 */
public interface StreamCodec {
    /**
     * Both methods take a boolean whose effect each implementation defines.
     */
    SinkResult encodeStream(BufferedSink sink, boolean flag);

    SourceResult decodeStream(BufferedSource source, boolean flag);
}
