/*
 * Coroutine Delay that can also turn a millisecond delay into text.
 */
package com.app.core

@OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
interface DelayLabelProvider: kotlinx.coroutines.Delay {
    /**
     * 根据延迟毫秒数返回对应的文本
     */
    fun formatDelay(delayMs: Long): String?
}
