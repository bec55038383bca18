package com.app.core

import java.io.Closeable

// Closes the closeable; if an exception is already pending, a failure while closing is added to it as suppressed.
fun closeFinally(closeable: Closeable?, e: Throwable?) {
    if (closeable == null) {
        return
    }
    // No pending exception, so a close failure is thrown to the caller unchanged.
    if (e == null) {
        closeable.close()
        return
    }
    try {
        closeable.close()
    } catch (th: Throwable) {
        e.addSuppressed(th)
    }
}
