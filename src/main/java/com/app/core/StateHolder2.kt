/*
 * Contract for a holder that exposes its value as a StateFlow and offers a suspending emit taking
 * an optional action.
 */
package com.app.core

import kotlinx.coroutines.flow.StateFlow

interface StateHolder2<T> {
    val data: StateFlow<T>
    suspend fun emit(action: Function2<T, Resumable<T>, Any?>?): T
}
