/*
 * Exposes androidx ArrayMap through the Kotlin MutableMap view types with non-null key and value
 * types by casting the inherited collections. putValue is a typed alias for put that returns the
 * previous value or null.
 */
package com.app.core

import androidx.collection.ArrayMap

@Suppress("UNCHECKED_CAST")
class GenericArrayMap<K : Any, V : Any> : ArrayMap<K, V>() {

    override val size: Int
        get() = super.size

    override val keys: MutableSet<K>
        get() = super.keys as MutableSet<K>

    override val values: MutableCollection<V>
        get() = super.values as MutableCollection<V>

    override val entries: MutableSet<MutableMap.MutableEntry<K, V>>
        get() = super.entries as MutableSet<MutableMap.MutableEntry<K, V>>

    fun putValue(key: K, value: V): V? = put(key, value)
}
