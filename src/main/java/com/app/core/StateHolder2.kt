package com.app.core

interface StateHolder2<T> {
    val data: StateFlow<T>
    /**
     * The action may be null; the call suspends and returns a value of type T.
     */
    suspend fun emit(action: FileVisitHandler<T, Resumable<T>, Any?>?): T
}
