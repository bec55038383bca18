/*
 * Links frames into a chain through callerFrame, each possibly giving a StackTraceElement.
 */
package com.app.core

interface StackFrame {
    val callerFrame: StackFrame?
    fun getStackTraceElement(): StackTraceElement?
}
