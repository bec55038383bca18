package com.app.core

import java.util.ServiceLoader

/**
 * Loads all [kotlinx.coroutines.CoroutineExceptionHandler] implementations through [ServiceLoader] and
 * forwards uncaught throwables to the current thread's handler.
 */
object PluginRegistry {
    /**
     * Loaded once, on first access, with kotlinx.coroutines.CoroutineExceptionHandler's own class loader; the list is a fixed
     * snapshot.
     */
    val services: Collection<kotlinx.coroutines.CoroutineExceptionHandler> =
        ServiceLoader.load(
            kotlinx.coroutines.CoroutineExceptionHandler::class.java,
            kotlinx.coroutines.CoroutineExceptionHandler::class.java.classLoader
        ).iterator().asSequence().toList()

    /**
     * Uses the calling thread, so the throwable goes to that thread's own handler.
     */
    fun dispatchUncaught(throwable: Throwable) {
        Thread.currentThread().uncaughtExceptionHandler.uncaughtException(
            Thread.currentThread(), throwable
        )
    }
}
