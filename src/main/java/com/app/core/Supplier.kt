package com.app.core

/**
 * Represents a function that takes no arguments and produces a result.
 */
public fun interface Supplier<out R> : Function<R> {
    /**
     * Takes no arguments. As a fun interface, it can be given as a lambda.
     */
    public operator fun invoke(): R
}
