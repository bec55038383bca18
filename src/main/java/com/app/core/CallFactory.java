package com.app.core;

import io.grpc.ClientCall;
import io.grpc.MethodDescriptor;
import io.grpc.oO0o0Oo;

/**
 * Creates a ClientCall for a method descriptor, channel and call options.
 */
public interface CallFactory {

    <ReqT, RespT> ClientCall<ReqT, RespT> newCall(
        MethodDescriptor<ReqT, RespT> method, oO0o0Oo channel, CallOptions callOptions);
}
