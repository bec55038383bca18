/*
 * Builds a synthetic stack frame tagged with a fixed marker, borrowing the throwable's top file
 * and line.
 */
@file:JvmName("CoroutineStackTraces")

package com.app.core

private val coroutineMarker: String = "_COROUTINE"

fun coroutineStackFrame(throwable: Throwable, methodName: String): StackTraceElement = throwable.buildStackFrame(methodName)

/**
 * For methodName "resume" the class becomes "_COROUTINE.resume"; an empty stack trace throws.
 */
private fun Throwable.buildStackFrame(methodName: String): StackTraceElement { val frame = stackTrace[0]; return StackTraceElement("$coroutineMarker.$methodName", "_", frame.fileName, frame.lineNumber) }
