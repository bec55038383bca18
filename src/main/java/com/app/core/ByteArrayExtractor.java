/*
 * Serializes a protobuf MessageLite into its encoded byte array.
 */
package com.app.core;

public final class ByteArrayExtractor {

    public static byte[] toByteArray(com.google.protobuf.MessageLite rpcCall) {
        return rpcCall.toByteArray();
    }
}
