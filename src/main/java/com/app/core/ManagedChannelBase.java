/*
 * Abstract gRPC channel whose subclasses must supply shutdown, immediate shutdown and a timed wait
 * for termination. Querying connectivity state and registering for state changes throw
 * UnsupportedOperationException unless overridden, while onReset does nothing by default.
 */
package com.app.core;

import io.grpc.ConnectivityState;

import java.util.concurrent.TimeUnit;

public abstract class ManagedChannelBase extends io.grpc.Channel {
    public abstract ManagedChannelBase shutdown();

    public abstract ManagedChannelBase shutdownNow();

    public abstract boolean awaitTermination(long timeout, TimeUnit unit)
            throws InterruptedException;

    public ConnectivityState getState(boolean requestConnection) {
        throw new UnsupportedOperationException("Not implemented");
    }

    public void notifyWhenStateChanged(ConnectivityState source, Runnable callback) {
        throw new UnsupportedOperationException("Not implemented");
    }

    public void onReset() {
    }
}
