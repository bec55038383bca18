/*
 * StackFrame implementation that adds no members of its own.
 */
package com.app.core

class EmptyStackFrame : StackFrame
