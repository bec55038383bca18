/*
 * Pairs an encoding name with wrappers that decode an input stream and encode an output stream.
 * GzipEncoding adds gzip on both directions, while IdentityEncoding returns the given streams
 * unchanged through one shared instance.
 */
package com.app.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public interface StreamEncoding extends OutputStreamWrapper, StreamTransform {

    final class GzipEncoding implements StreamEncoding {
        @Override
        public String getEncodingName() {
            return "gzip";
        }

        @Override
        public InputStream wrap(InputStream in) throws IOException {
            // GZIPInputStream reads the gzip header here, so empty or non-gzip input throws
            // IOException at wrap time rather than on the first read.
            return new GZIPInputStream(in);
        }

        @Override
        public OutputStream wrap(OutputStream out) throws IOException {
            // The compressed output is only complete once the returned stream is finished or
            // closed; the underlying stream alone lacks the trailer.
            return new GZIPOutputStream(out);
        }
    }

    final class IdentityEncoding implements StreamEncoding {
        public static final StreamEncoding IDENTITY = new IdentityEncoding();

        @Override
        public String getEncodingName() {
            return "identity";
        }

        @Override
        public InputStream wrap(InputStream in) {
            return in;
        }

        @Override
        public OutputStream wrap(OutputStream out) {
            return out;
        }

        private IdentityEncoding() {}
    }
}
