/*
 * Checks once, at first use, whether Android's Build class can be loaded.
 */
package com.app.core

object AndroidPlatform {
    private val isAndroid = runCatching { Class.forName("android.os.Build") }.isSuccess

    fun isAndroid() = isAndroid
}
