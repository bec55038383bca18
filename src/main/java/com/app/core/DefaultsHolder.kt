/*
 * Exposes one shared ByteSizeFormatter instance as a static field for Java callers.
 */
package com.app.core

object DefaultsHolder {
    @JvmField
    val converter: ByteSizeFormatter = RandomProvider()
}
