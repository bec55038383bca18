package com.app.core

interface IndexedNode {
    /**
     * Both members are writable, and node may be null.
     */
    var index: Int

    var node: IndexedHeap<*>?
}
