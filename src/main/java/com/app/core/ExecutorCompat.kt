/*
 * Turns on removal of cancelled tasks for scheduled thread pools through reflection, reporting
 * whether it worked.
 */
package com.app.core

import java.lang.reflect.Method
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledThreadPoolExecutor

internal object ExecutorCompat {
    /**
     * Looked up once; null when the method cannot be found, which makes every later call return
     * false.
     */
    private val removeOnCancelPolicy: Method? = runCatching {
        ScheduledThreadPoolExecutor::class.java.getMethod(
            "setRemoveOnCancelPolicy", 
            Boolean::class.javaPrimitiveType
        )
    }.getOrNull()

    /**
     * Returns false for non-scheduled executors or when invoke throws.
     */
    fun Executor.trySetRemoveOnCancelPolicy(): Boolean {
        return runCatching { 
            val executor = this as? ScheduledThreadPoolExecutor ?: return false
            val method = ExecutorCompat.removeOnCancelPolicy ?: return false
            method.invoke(executor, true)
            true
        }.getOrDefault(false)
    }
}
