/*
 * Rethrows a flow abort exception unless its owner is exactly the given collector, compared by
 * identity.
 */
package com.app.core

import kotlinx.coroutines.flow.internal.AbortFlowException

internal object FlowAbortChecker {
  fun rethrowIfNotOwner(cause: AbortFlowException, collector: FlowCollector<*>) {
    if (cause.owner !== collector) {
      throw cause
    }
  }
}
