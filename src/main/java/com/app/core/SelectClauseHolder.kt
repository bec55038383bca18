/*
 * Stores a clause object with register, result and optional cancellation functions, and exposes
 * the first two through TypedAction.
 */
package com.app.core

class SelectClauseHolder<P, Q>(
    private val clauseObject: Any,
    override val registerAction: TriFunction<Any, SelectTarget<*>, Any?, UnitValue>,
    override val processResult: TriFunction<Any, Any?, Any?, Any?>,
    private val onCancellation: TriFunction<SelectTarget<*>, Any?, Any?, UnaryFunction<Throwable, UnitValue>>? = null
) : TypedAction<P, Q>
