/*
 * Returns the diagnostic text carried by a MediaCodec.CodecException, unchanged.
 */
package com.app.core;

public final class CodecDiagnostics {
    public static String getDiagnostic(android.media.MediaCodec.CodecException  ce){
        return ce.getDiagnosticInfo();
    }
}
