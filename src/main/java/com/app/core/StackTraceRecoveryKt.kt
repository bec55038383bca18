/*
 * Caches a frame and two class names when the file loads, and each name falls back to a fixed
 * string if the lookup throws. passThroughThrowable returns its argument unchanged.
 */
package com.app.core

private val siteFrame: StackTraceElement = SiteFrameProvider().invoke()

private val baseContinuationName: String = runCatching {
    Class.forName("kotlin.coroutines.jvm.internal.BaseContinuationImpl").canonicalName
}.getOrElse { "kotlin.coroutines.jvm.internal.BaseContinuationImpl" }

// Canonical name of this file's own class
private val recoveryKtName: String = runCatching {
    object {}.javaClass.enclosingClass.canonicalName
}.getOrElse { "kotlinx.coroutines.internal.StackTraceRecoveryKt" }

fun <E : Throwable> passThroughThrowable(e: E): E {
    return e
}
