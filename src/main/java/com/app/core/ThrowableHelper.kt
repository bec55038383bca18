/*
 * Attaches one throwable to another as suppressed, skipping the self-suppression that
 * Throwable.addSuppressed rejects.
 */
package com.app.core

fun addSuppressed(e: Throwable, exception: Throwable) {
    if (e !== exception) {
        e.addSuppressed(exception)
    }
}
