/*
 * Declares how a gRPC ClientCall is created from a method descriptor, a channel and call options,
 * typed by request and response.
 */
package com.app.core;

import io.grpc.ClientCall;
import io.grpc.MethodDescriptor;
import io.grpc.CallOptions;
import io.grpc.Channel;

public interface CallFactory {

    <ReqT, RespT> ClientCall<ReqT, RespT> newCall(
        MethodDescriptor<ReqT, RespT> method, Channel channel, CallOptions callOptions);
}
