/*
 * Shared state marker object that prints as Active in string form.
 */
package com.app.core

internal object ActiveState : StateMarker {
    override fun toString(): String = "Active"
}
