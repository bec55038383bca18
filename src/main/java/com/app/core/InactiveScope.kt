/*
 * Wraps an ActiveJobNode as an ActiveHandle whose isActive is always false.
 */
package com.app.core

class InactiveScope(override val job: ActiveJobNode) : ActiveHandle {
    override val isActive: Boolean get() = false
    override fun toString(): String = super.toString()
}
