package com.app.core;

public final class ByteArrayExtractor {

    /**
     * Delegates to RpcCall.toByteArray; a null rpcCall throws NullPointerException.
     */
    public static byte[] toByteArray(RpcCall rpcCall) {
        return rpcCall.toByteArray();
    }
}
