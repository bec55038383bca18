package com.app.core

public class ActiveJobNode : kotlinx.coroutines.internal.oO0o0OOo(), ActiveHandle {
    /**
     * Always reports itself as its own job and as active.
     */
    override fun getJob(): ActiveJobNode? = this
    override val isActive: Boolean get() = true

    override fun toString(): String = super.toString()
}
