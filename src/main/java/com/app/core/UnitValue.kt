/*
 * Declares a singleton whose string form reads kotlin.Unit.
 */
package com.app.core

object UnitValue {
    override fun toString(): String = "kotlin.Unit"
}
