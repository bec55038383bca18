/*
 * Wraps gRPC server handlers into RpcCall adapters and reports unimplemented methods. Unary
 * handlers go into one adapter class and both streaming kinds into another, each with a boolean
 * fixed per factory: true for unary and bidirectional, false for server streaming. Two private
 * marker interfaces split the public handler interfaces into a request family and a stream family,
 * which decides the adapter each can enter. For an unimplemented method the response observer gets
 * an error naming the method, and the caller gets back an observer that discards the request
 * stream.
 */
package com.app.core;

import com.google.common.base.Preconditions;

import io.grpc.MethodDescriptor;
import io.grpc.Status;

public final class ServerCalls {

    // ----------------------------------------------------------
    // 对外工厂方法
    // ----------------------------------------------------------

    public static <ReqT, RespT> RpcCall<ReqT, RespT>
    unaryServerMethod(UnaryRpcHandler<ReqT, RespT> handler) {
        return new UnaryHandlerAdapter<>(handler, true);
    }

    public static <ReqT, RespT> RpcCall<ReqT, RespT>
    bidiStreamingMethod(StreamingRpcHandler<ReqT, RespT> handler) {
        return new StreamHandlerAdapter<>(handler, true);
    }

    public static <ReqT, RespT> RpcCall<ReqT, RespT>
    serverStreamingMethod(ServerStreamingHandler<ReqT, RespT> handler) {
        // Uses the same adapter class as the bidirectional factory; only the false flag tells
        // server streaming apart from it.
        return new StreamHandlerAdapter<>(handler, false);
    }

    // ----------------------------------------------------------
    // 内部接口
    // ----------------------------------------------------------

    private interface RequestHandler<ReqT, RespT> {
    }

    private interface StreamHandler<ReqT, RespT> {
    }

    public interface UnaryRpcHandler<ReqT, RespT> extends RequestHandler<ReqT, RespT> {
    }

    public interface BlockingUnaryHandler<ReqT, RespT> extends RequestHandler<ReqT, RespT> {
    }

    public interface StreamingRpcHandler<ReqT, RespT> extends StreamHandler<ReqT, RespT> {
    }

    public interface ServerStreamingHandler<ReqT, RespT> extends StreamHandler<ReqT, RespT> {
    }

    // ----------------------------------------------------------
    // 不实现的一元调用
    // ----------------------------------------------------------

    public static <ReqT> StreamObserver<ReqT>
    unimplementedUnaryCall(
            MethodDescriptor<?, ?> methodDescriptor,
            StreamObserver<?> responseObserver) {

        // The error is sent before returning, so the observer handed back only has to swallow any
        // request messages the client still sends.
        reportUnimplemented(methodDescriptor, responseObserver);
        return new UnimplementedStreamObserver<>();
    }

    public static void reportUnimplemented(
            MethodDescriptor<?, ?> methodDescriptor,
            StreamObserver<?> responseObserver) {

        // Both arguments are checked first, so a null fails with a NullPointerException naming
        // that parameter instead of failing partway through building the error.
        Preconditions.checkNotNull(methodDescriptor, "methodDescriptor");
        Preconditions.checkNotNull(responseObserver, "responseObserver");

        // The names ooOOoOO0, oOo00O0O and oO0o0Ooo are chained as they stand; if
        // methodDescriptor.oO0o0OoO() yields Svc/Call, the message passed in reads "Method
        // Svc/Call is unimplemented".
        responseObserver.onError(
                Status.ooOOoOO0
                        .oOo00O0O(
                                String.format("Method %s is unimplemented",
                                        methodDescriptor.oO0o0OoO()))
                        .oO0o0Ooo());
    }

    // ----------------------------------------------------------
    // 空实现 StreamObserver
    // ----------------------------------------------------------

    static class UnimplementedStreamObserver<V>
            implements StreamObserver<V> {

        /**
         * All three callbacks are empty, so every request message, error or completion for an
         * unimplemented method is dropped without further signals.
         */
        @Override
        public void onError(Throwable t) { }

        @Override
        public void onCompleted() { }

        @Override
        public void onNext(V value) { }
    }

    // ----------------------------------------------------------
    // 一元调用适配器
    // ----------------------------------------------------------

    private static final class UnaryHandlerAdapter<ReqT, RespT>
            implements RpcCall<ReqT, RespT> {

        /**
         * Typed with the private RequestHandler parent so it can hold either a UnaryRpcHandler or
         * a BlockingUnaryHandler.
         */
        private final RequestHandler<ReqT, RespT> unaryHandler;
        private final boolean streaming;

        UnaryHandlerAdapter(
                RequestHandler<ReqT, RespT> handler,
                boolean streaming) {
            this.unaryHandler = handler;
            this.streaming = streaming;
        }
    }

    // ----------------------------------------------------------
    // 流式调用适配器
    // ----------------------------------------------------------

    private static final class StreamHandlerAdapter<ReqT, RespT>
            implements RpcCall<ReqT, RespT> {

        private final StreamHandler<ReqT, RespT> streamHandler;
        private final boolean streamingFlag;

        StreamHandlerAdapter(
                StreamHandler<ReqT, RespT> handler,
                boolean streamingFlag) {
            this.streamHandler = handler;
            this.streamingFlag = streamingFlag;
        }
    }
}
