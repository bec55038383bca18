package com.app.core

import kotlinx.coroutines.channels.ooOOoOO0

/**
 * Provides the channel both by inheritance and through the channel property.
 */
interface ReceivableChannel<E> : ContextProvider, ooOOoOO0<E> {
    val channel: ooOOoOO0<E>
}
