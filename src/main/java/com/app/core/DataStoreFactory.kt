/*
 * Builds a single-process data store from a file supplier, serializer, migration list and scope,
 * and runs all migrations through one initializer.
 */
package com.app.core

import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataMigrationInitializer
import androidx.datastore.core.ReplaceFileCorruptionHandler
import androidx.datastore.core.SingleProcessDataStore
import java.io.File

object DataStoreFactory {
    fun <T> createDataStore(serializer: Serializer<T>, corruptionHandler: ReplaceFileCorruptionHandler<T>?, migrations: List<DataMigration<T>>, scope: ContextProvider, produceFile: () -> File): StateHolder<T> {
        // When no handler is passed, a new RethrowingCorruptionHandler is used in place of null.
        val sy = corruptionHandler ?: RethrowingCorruptionHandler<T>()
        return SingleProcessDataStore(
                produceFile,
                serializer,
                listOf(DataMigrationInitializer.getInitializer(migrations)),
                sy,
                scope
        )
    }
}
