package com.app.core

/**
 * A node in a linked chain; [next] returns the following node.
 */
internal interface ChainLink {
    /**
     * Always returns a node, since the type has no nullable end.
     */
    fun next(): ChainLink
}
