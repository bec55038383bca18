package com.app.core

import java.util.ServiceLoader

object MainDispatcherLoader {
    /**
     * Read once. It defaults to true, and false switches to java.util.ServiceLoader.
     */
    private val FAST_SERVICE_LOADER = getBoolean("kotlinx.coroutines.fast.service.loader", true)

    @JvmField
    val mainDispatcher: MainDispatcherBase = loadMainDispatcher()

    private fun loadMainDispatcher(): MainDispatcherBase {
        return try {
            val factories = if (FAST_SERVICE_LOADER) {
                FastServiceLoader.loadServices()
            } else {
                @Suppress("DEPRECATION")
                ServiceLoader.load(
                    Extractor::class.java,
                    Extractor::class.java.classLoader
                ).iterator().asSequence().toList()
            }
            // The factory with the highest order wins. No factories, or any Throwable while
            // loading, gives MainDispatcherHelper.createMissingDispatcherFailure instead of throwing.
            factories.maxByOrNull { it.order }?.let { factory ->
                createDispatcher(factory, factories)
            } ?: MainDispatcherHelper.createMissingDispatcherFailure()
        } catch (e: Throwable) {
            // Service loader can throw an exception as well
            MainDispatcherHelper.createMissingDispatcherFailure(e)
        }
    }
}
