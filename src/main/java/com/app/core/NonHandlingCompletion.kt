/*
 * Completion node that declines every exception, since handleException always returns false.
 */
package com.app.core

private class NonHandlingCompletion(

    job: Job,
) : ConstantFlagNode(job) {
    override fun handleException(exception: Throwable) = false
}
