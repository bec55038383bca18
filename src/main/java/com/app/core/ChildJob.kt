package com.app.core

/**
 * Child side of a parent-child link.
 */
interface ChildJob : CompletionListener {
    /**
     * Notifies the parent that the child was cancelled with [cause].
     */
    fun childCancelled(cause: Throwable): Boolean

    /**
     * This is the parent side of the link, which childCancelled reports to.
     */
    val parent: kotlinx.coroutines.Job
}
