/*
 * Boxes primitive values into their Java wrapper types, with @JvmStatic methods that Java callers
 * can also reach.
 */
package com.app.core

object BoxingUtils {
    @JvmStatic
    fun boxInt(value: Int): java.lang.Integer = java.lang.Integer(value)

    @JvmStatic
    fun boxLong(value: Long): java.lang.Long = java.lang.Long(value)

    @JvmStatic
    fun boxBoolean(value: Boolean): Boolean? = value
}
