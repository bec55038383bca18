/*
 * Base Runnable carrying a mutable delay, zero by default, and a dispatcher.
 */
package com.app.core

abstract class ScheduledTask(
	@JvmField var delayMillis: Long = 0,
	@JvmField var dispatcher: Callback2 = DispatcherDefaults.DEFAULT_CONTEXT
) : Runnable
