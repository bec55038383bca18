/*
 * Holds a select clause's object together with its three functions for registering, processing the
 * result and handling cancellation.
 */
package com.app.core

public class SelectClauseImpl<Q>(
   public override val clauseObject: Any?,
   public override val regFunc: TriFunction<Any, SelectInstance<*>, Any?, UnitValue>,
   public override val processResFunc: TriFunction<Any, Any?, Any?, Any?>,
   public override val onCancellationFunc: TriFunction<SelectInstance<*>, Any?, Any?, Function1<Throwable, UnitValue>?>
) : SelectClause<Q>
