/*
 * Scheduler settings looked up by key through the systemProp helpers with fallbacks: a dispatcher
 * name, a 100000 ns resolution, a core pool size defaulting to atLeast(availableProcessors(), 2),
 * a max pool capped at 2097150, and 60 seconds keep-alive converted to nanoseconds. Also holds a
 * replaceable tickSource and two TaskModeImpl constants built from 0 and 1.
 */
package com.app.core

import java.util.concurrent.TimeUnit

object DispatcherDefaults {
    @JvmField
    val DEFAULT_DISPATCHER_NAME: String =
        systemProp("kotlinx.coroutines.scheduler.default.name", "DefaultDispatcher")

    @JvmField
    val RESOLUTION_NS: Long = systemPropLong("kotlinx.coroutines.scheduler.resolution.ns", 100000L)

    @JvmField
    val CORE_POOL_SIZE: Int = systemPropInt(
        "kotlinx.coroutines.scheduler.core.pool.size",
        atLeast(availableProcessors(), 2),
        1
    )

    @JvmField
    val MAX_POOL_SIZE: Int = systemPropInt(
        "kotlinx.coroutines.scheduler.max.pool.size",
        2097150,
        maxValue = 2097150
    )

    @JvmField
    val KEEP_ALIVE_NANOS: Long =
        TimeUnit.SECONDS.toNanos(systemPropLong("kotlinx.coroutines.scheduler.keep.alive.sec", 60L))

    @JvmField
    var tickSource: TickSource = DefaultTickSource

    @JvmField
    val fixedZero: TaskMode = TaskModeImpl(0)

    @JvmField
    val fixedOne: TaskMode = TaskModeImpl(1)
}
