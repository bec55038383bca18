/*
 * Declares a sealed main-thread coroutine dispatcher base that also implements Delay.
 */
package com.app.core

import kotlinx.coroutines.Delay
import kotlinx.coroutines.InternalCoroutinesApi

@OptIn(InternalCoroutinesApi::class)
sealed class DelayedDispatcher : kotlinx.coroutines.MainCoroutineDispatcher(), Delay
