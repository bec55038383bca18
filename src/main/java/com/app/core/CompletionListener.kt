/*
 * A single-method callback, usable as a lambda, run when work completes.
 */
package com.app.core

fun interface CompletionListener {
    fun onComplete()
}
