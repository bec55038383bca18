package com.app.core

import java.io.Closeable

/**
 * Closes streams and channels whose close failure the caller does not care about.
 */
object CloseableUtils {

    /**
     * Does nothing for null; an IOException or other exception from close is ignored.
     */
    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (e: Exception) {
        }
    }
}
