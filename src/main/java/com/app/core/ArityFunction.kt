package com.app.core

/**
 * Adds the argument count to a Function type.
 */
internal interface ArityFunction<out R> : Function<R> {
    val arity: Int // number of arguments
}
