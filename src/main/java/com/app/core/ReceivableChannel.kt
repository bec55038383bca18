/*
 * A sending channel that also provides context and exposes an underlying SendChannel.
 */
package com.app.core

import kotlinx.coroutines.channels.SendChannel

interface ReceivableChannel<E> : ContextProvider, SendChannel<E> {
    val channel: SendChannel<E>
}
