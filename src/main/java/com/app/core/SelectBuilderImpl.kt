/*
 * Holds a clause object together with its registration and optional cancellation functions, and
 * its process function comes from oO0o0OoO().
 */
package com.app.core

import kotlinx.coroutines.selects.oO0o0OoO

internal class SelectBuilderImpl(
    override val clauseObject: Any,
    override val regFunc: TriFunction<Any, Continuation<*>, Any, UnitValue>,
    override val onCancellation: TriFunction<Continuation<*>, Any, Any, ((Throwable) -> UnitValue)?>? = null,
) : ResultSource {
    override val processFunc: TriFunction<Any, Any, Any, Any> = oO0o0OoO()
}
