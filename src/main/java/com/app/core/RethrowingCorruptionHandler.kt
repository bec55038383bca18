package com.app.core

import androidx.datastore.core.CorruptionException

/**
 * A corruption handler that always rethrows.
 */
public class RethrowingCorruptionHandler<T>: CorruptionHandler<T> {
    @Throws(CorruptionException::class)
    override suspend fun handleCorruption(ex: CorruptionException): T {
        throw ex
    }
}
