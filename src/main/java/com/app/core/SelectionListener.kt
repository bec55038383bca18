package com.app.core

/**
 * Told by ResourceAdapter each time a row's check box changes.
 */
interface SelectionListener {
    fun onSelectionChanged(position: Int, isSelected: Boolean)
}
