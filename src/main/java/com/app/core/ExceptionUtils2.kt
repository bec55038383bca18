/*
 * Exposes ThrowableHelper.addSuppressed as a static companion method that attaches one throwable
 * to another.
 */
package com.app.core

class ExceptionUtils2 : ThrowableHelper() {
    companion object {
        @JvmStatic
        fun addSuppressed(target: Throwable, suppressed: Throwable) =
            ThrowableHelper.addSuppressed(target, suppressed)
    }
}
