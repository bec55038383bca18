/*
 * Builds the main dispatcher as a HandlerContext over an asynchronous handler on the main looper.
 */
package com.app.core

import android.os.Looper
import kotlinx.coroutines.android.HandlerContext

internal class AndroidMainDispatcherFactory : MainDispatcherFactory {
    override fun createDispatcher(allFactories: List<MainDispatcherFactory>): MainDispatcherBase {
        // If no main looper exists, this fails with IllegalStateException rather than returning a
        // dispatcher.
        val mainLooper = Looper.getMainLooper()
            ?: throw IllegalStateException("The main looper is not available")
        return HandlerContext(
            mainLooper.asHandler(async = true)
        )
    }

    /**
     * Priority set to half of Int.MAX_VALUE.
     */
    override val loadPriority: Int
        get() = Int.MAX_VALUE / 2

    override val name: String
        get() = "For tests Dispatchers.setMain from kotlinx-coroutines-test module can be used"
}
