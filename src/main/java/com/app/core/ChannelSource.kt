package com.app.core

import kotlinx.coroutines.channels.ReceiveChannel

/**
 * An element source that hands out elements through subscriptions.
 */
public interface ChannelSource<E> : kotlinx.coroutines.channels.SendChannel<E> {
    /**
     * Returns [ReceiveChannel] to the element source.
     */
    public fun openSubscription(): ReceiveChannel<E>
}
