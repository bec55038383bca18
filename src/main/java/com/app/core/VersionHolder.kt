/*
 * Builds a new KotlinVersion 1.9.10 on each read of version.
 */
package com.app.core

internal object VersionHolder {
    @JvmStatic
    val version: KotlinVersion
        get() = KotlinVersion(1, 9, 10)
}
