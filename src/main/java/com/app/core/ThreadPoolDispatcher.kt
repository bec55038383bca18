/*
 * Runs coroutine blocks on a single CoroutineScheduler built from the constructor's pool sizes,
 * keep-alive time and name. Both dispatch overrides and dispatchTask hand the block to that
 * scheduler. They differ only in the tail-dispatch flag and the task context they pass.
 */
package com.app.core

import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.scheduling.CoroutineScheduler
import kotlin.coroutines.CoroutineContext

public open class ThreadPoolDispatcher( private val corePoolSize: Int, private val maxPoolSize: Int, private val idleKeepAliveNanos: Long, private val schedulerName: String) : ExecutorCoroutineDispatcher() {

    private fun createScheduler(): CoroutineScheduler =
        CoroutineScheduler(corePoolSize, maxPoolSize, idleKeepAliveNanos, schedulerName)

    /**
     * Created once when the dispatcher is constructed and shared by every dispatch call.
     */
    private var scheduler = createScheduler()

    /**
     * 以尾部调度方式提交任务
     */
    override fun Oooo0(context: CoroutineContext, block: Runnable) {
        scheduler.oO0o0oo(block, tailDispatch = true)
    }

    /**
     * 以默认参数提交任务
     */
    override fun Oooo00o(context: CoroutineContext, block: Runnable) {
        scheduler.oO0o0oo(block)
    }

    /**
     * 使用指定的任务上下文提交任务
     */
    public fun dispatchTask(
        block: Runnable,
        taskContext: TaskContext,
        tailDispatch: Boolean
    ) {
        scheduler.oO0o0oo(block, taskContext, tailDispatch)
    }
}
