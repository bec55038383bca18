/*
 * Abstract reporter whose subclasses handle an error code and expose a nullable ContextProvider.
 */
package com.app.core

abstract class ErrorReporter2<ErrorCode, Report, Result> {

    abstract val dispatcher: ContextProvider?

    abstract fun report(error: ErrorCode)
}
