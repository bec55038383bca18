/*
 * Describes a coroutine context element whose enterContext returns a state that restoreContext
 * later receives back so it can undo the change.
 */
package com.app.core

public interface ThreadLocalElement<S> : kotlin.coroutines.CoroutineContext.Element {

    public abstract fun enterContext(context: kotlin.coroutines.CoroutineContext): S

    public abstract fun restoreContext(context: kotlin.coroutines.CoroutineContext, oldState: S): kotlin.Unit

}
