/*
 * Declares a contract for resetting some state and reporting an integer count.
 */
package com.app.core

interface Callback2 {
    fun reset()
    fun getCount():Int
}
