/*
 * Linked-list head that reports itself as its own always-active job handle.
 */
package com.app.core

public class ActiveJobNode : kotlinx.coroutines.internal.LockFreeLinkedListHead(), ActiveHandle {
    override val job: ActiveJobNode? get() = this
    override val isActive: Boolean get() = true

    override fun toString(): String = super.toString()
}
