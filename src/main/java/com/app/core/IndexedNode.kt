/*
 * Implementers must expose a mutable index and a nullable IndexedHeap reference.
 */
package com.app.core

internal interface IndexedNode {
    var index: Int

    var node: IndexedHeap<*>?
}
