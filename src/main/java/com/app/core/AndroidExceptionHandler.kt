/*
 * Coroutine exception handler that acts only on API levels 26 and 27. There it passes each
 * exception to the thread pre-handler returned by a static Thread method, which it finds once
 * through reflection and caches. On any other level it does nothing.
 */
package com.app.core

import android.os.Build
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class AndroidExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    /**
     * Starts as this, meaning not yet looked up, because null is a valid cached result for no
     * usable method.
     */
    @Volatile
    private var _preHandler: Any? = this // uninitialized marker

    private fun findPreHandler(): Method? {
        val cur = _preHandler
        if (cur !== this) return cur as Method? // already found
        return try {
            // Accepted only if public and static, because it is later invoked with a null
            // receiver.
            Thread::class.java.getDeclaredMethod("getUncaughtExceptionPreHandler").takeIf {
                Modifier.isPublic(it.modifiers) && Modifier.isStatic(it.modifiers)
            }
        } catch (e: Throwable) {
            null
        }.also { _preHandler = it }
    }

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        if (Build.VERSION.SDK_INT in 26..27) {
            val curThread = Thread.currentThread()
            // If the method or its result is missing, the exception is dropped silently.
            val preHandler = findPreHandler()?.invoke(null) as? Thread.UncaughtExceptionHandler
            preHandler?.uncaughtException(curThread, exception)
        }
    }
}
