/*
 * Callback2 whose count is the fixed constructor value; reset does nothing.
 */
package com.app.core

internal class FixedIntProvider(
    private val value: Int,
) : Callback2 {
    override fun getCount(): Int = value
    override fun reset() {}
}
