/*
 * Abstract class of nine empty callbacks for stream events: outbound and inbound wire sizes,
 * message sends and reads, the final gRPC Status and closure. It declares no abstract methods, so
 * a subclass overrides only what it needs.
 */
package com.app.core;

import io.grpc.Status;

public abstract class StreamTracerListener {

    public void onOutboundWire(long uncompressedSize) {
    }


    public void onOutboundMessageSent(long optionalWireSize) {
    }


    public void onOutboundWireSize(int bytes, long optionalWireSize, long optionalUncompressedSize) {
    }


    public void onInboundWire(int bytes, long optionalWireSize, long optionalUncompressedSize) {
    }


    public void onInboundMessage(int seqNo) {
    }


    public void onInboundMessageRead(long uncompressedSize) {
    }


    public void onOutboundMessageRead(long optionalWireSize) {
    }

    public void onStreamStatus(Status status) {
    }


    public void onStreamClosed(int bytesLeftInadequate) {
    }
}
