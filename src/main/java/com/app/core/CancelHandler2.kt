/*
 * Base for cancellation callbacks that are also lock-free linked list nodes, called with a
 * possibly null cause.
 */
package com.app.core

import kotlinx.coroutines.internal.LockFreeLinkedListNode

@OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
abstract class CancelHandler2 : LockFreeLinkedListNode(), (Throwable?) -> Unit {
    public abstract override fun invoke(cause: Throwable?)
}
